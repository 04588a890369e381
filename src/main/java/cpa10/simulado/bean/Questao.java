/*
 * Carries one exam question, with its category, its answers and the user's answered flag, between
 * screens as a Parcelable. writeToParcel and the Parcel constructor move the same twelve fields in
 * the same order. CREATOR is what Android calls to rebuild the object from a Parcel.
 */
package cpa10.simulado.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Questao implements Parcelable {

    private Long id;
    private String dtcadastro;
    private Integer tipoQuestao;
    private String codigo;
    private String descricao;
    private float peso;
    private Categoria categoria;
    /**
     * Order matters: the adapter shows answer i on button i+1.
     */
    private List<Resposta> respostas;
    private Boolean status;
    /**
     * A text flag, stored as 'N' when QuestaoDaoSqlite inserts the question; unlike status, it is
     * not a Boolean.
     */
    private String respondida;
    private Integer numeroQuestaoExibir;
    private Integer numeroCategoriaExibir;


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDtcadastro() {
        return dtcadastro;
    }

    public void setDtcadastro(String dtcadastro) {
        this.dtcadastro = dtcadastro;
    }

    public Integer getTipoQuestao() {
        return tipoQuestao;
    }

    public void setTipoQuestao(Integer tipoQuestao) {
        this.tipoQuestao = tipoQuestao;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public float getPeso() {
        return peso;
    }

    public void setPeso(float peso) {
        this.peso = peso;
    }

    public Categoria getCategoria() {
        return categoria;
    }

    public void setCategoria(Categoria categoria) {
        this.categoria = categoria;
    }

    public List<Resposta> getRespostas() {
        return respostas;
    }

    public void setRespostas(List<Resposta> respostas) {
        this.respostas = respostas;
    }


    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getRespondida() {
        return respondida;
    }

    public void setRespondida(String respondida) {
        this.respondida = respondida;
    }

    public Integer getNumeroQuestaoExibir() {
        return numeroQuestaoExibir;
    }

    public void setNumeroQuestaoExibir(Integer numeroQuestaoExibir) {
        this.numeroQuestaoExibir = numeroQuestaoExibir;
    }

    public Integer getNumeroCategoriaExibir() {
        return numeroCategoriaExibir;
    }

    public void setNumeroCategoriaExibir(Integer numeroCategoriaExibir) {
        this.numeroCategoriaExibir = numeroCategoriaExibir;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Boxed fields go through writeValue, which records a type tag so that null survives the
        // trip. readValue in the constructor must read them back in this exact order.
        dest.writeValue(this.id);
        dest.writeString(this.dtcadastro);
        dest.writeValue(this.tipoQuestao);
        dest.writeString(this.codigo);
        dest.writeString(this.descricao);
        // peso is a primitive float, so it is written with writeFloat and read with readFloat.
        dest.writeFloat(this.peso);
        // categoria is nested as its own Parcelable; the reader uses Categoria's class loader to
        // rebuild it.
        dest.writeParcelable(this.categoria, flags);
        // Answers are written in typed-list form and read back through Resposta.CREATOR.
        dest.writeTypedList(this.respostas);
        dest.writeValue(this.status);
        dest.writeString(this.respondida);
        dest.writeValue(this.numeroQuestaoExibir);
        dest.writeValue(this.numeroCategoriaExibir);
    }

    /**
     * The DAOs use this empty constructor and then fill the fields through setters.
     */
    public Questao() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Swapping any two reads would
     * shift every later value into the wrong field.
     */
    protected Questao(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.dtcadastro = in.readString();
        this.tipoQuestao = (Integer) in.readValue(Integer.class.getClassLoader());
        this.codigo = in.readString();
        this.descricao = in.readString();
        this.peso = in.readFloat();
        this.categoria = in.readParcelable(Categoria.class.getClassLoader());
        this.respostas = in.createTypedArrayList(Resposta.CREATOR);
        this.status = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.respondida = in.readString();
        this.numeroQuestaoExibir = (Integer) in.readValue(Integer.class.getClassLoader());
        this.numeroCategoriaExibir = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<Questao> CREATOR = new Parcelable.Creator<Questao>() {
        @Override
        public Questao createFromParcel(Parcel source) {
            return new Questao(source);
        }

        @Override
        public Questao[] newArray(int size) {
            return new Questao[size];
        }
    };
}
