package cpa10.simulado.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Answer bean. It travels inside its Questao, which writes it as a typed list.
 */
public class Resposta implements Parcelable {

    private Long id;
    private String descricao;
    /**
     * True when this is the correct answer. The DAO stores it as "S" or "N" in correta.
     */
    private boolean parametro;
    /**
     * True when the user picked this answer. The DAO stores it as "S" in respostaUsuario.
     */
    private boolean respostaUsuario;


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public boolean getParametro() {
        return parametro;
    }

    public void setParametro(boolean parametro) {
        this.parametro = parametro;
    }

    public boolean isRespostaUsuario() {
        return respostaUsuario;
    }

    public void setRespostaUsuario(boolean respostaUsuario) {
        this.respostaUsuario = respostaUsuario;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Read back in the constructor in exactly this order.
        dest.writeValue(this.id);
        dest.writeString(this.descricao);
        dest.writeByte(this.parametro ? (byte) 1 : (byte) 0);
        dest.writeByte(this.respostaUsuario ? (byte) 1 : (byte) 0);
    }

    public Resposta() {
    }

    protected Resposta(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.descricao = in.readString();
        this.parametro = in.readByte() != 0;
        this.respostaUsuario = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Resposta> CREATOR = new Parcelable.Creator<Resposta>() {
        @Override
        public Resposta createFromParcel(Parcel source) {
            return new Resposta(source);
        }

        @Override
        public Resposta[] newArray(int size) {
            return new Resposta[size];
        }
    };
}
