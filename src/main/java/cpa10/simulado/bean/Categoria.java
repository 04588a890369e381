package cpa10.simulado.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Category bean. Gson fills it, with its questoes, from the bundled questoes.json; the DAO stores
 * it in the categoria table.
 */
public class Categoria implements Parcelable {

    private Long id;
    private String dtcadastro;
    private String codigo;
    private String descricao;
    private Boolean status;
    /**
     * The category's percent share of the questions of a simulado.
     */
    private Double proporcao;
    private List<Questao> questoes;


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

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public Double getProporcao() {
        return proporcao;
    }

    public void setProporcao(Double proporcao) {
        this.proporcao = proporcao;
    }

    public List<Questao> getQuestoes() {
        return questoes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // questoes is not written: each Questao writes its Categoria, so writing the list back
        // would loop. Read back in the constructor in exactly this order.
        dest.writeValue(this.id);
        dest.writeString(this.dtcadastro);
        dest.writeString(this.codigo);
        dest.writeString(this.descricao);
        dest.writeValue(this.status);
        dest.writeValue(this.proporcao);
    }

    public Categoria() {
    }

    protected Categoria(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.dtcadastro = in.readString();
        this.codigo = in.readString();
        this.descricao = in.readString();
        this.status = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.proporcao = (Double) in.readValue(Double.class.getClassLoader());
    }

    public static final Parcelable.Creator<Categoria> CREATOR = new Parcelable.Creator<Categoria>() {
        @Override
        public Categoria createFromParcel(Parcel source) {
            return new Categoria(source);
        }

        @Override
        public Categoria[] newArray(int size) {
            return new Categoria[size];
        }
    };
}
