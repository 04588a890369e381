package cpa10.simulado.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cpa10.simulado.enums.EnumSimNao;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Simulado bean, passed to the question list as a Parcelable. descricao is stored in the nome
 * column.
 */
public class Simulado implements Parcelable {

    private Long id;
    private String descricao;
    private EnumSimNao ativo;

    /**
     * A new simulado, active so that buscaSimuladoAtivo finds it once inserted. Its name is the
     * moment it was built, shown after the app's name in the title.
     */
    public static Simulado newInstance() {
        Simulado simulado = new Simulado();
        simulado.setDescricao(" - " + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault()).format(new Date()));
        simulado.setAtivo(EnumSimNao.SIM);
        return simulado;
    }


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

    public EnumSimNao getAtivo() {
        return ativo;
    }

    public void setAtivo(EnumSimNao ativo) {
        this.ativo = ativo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // ativo goes as its ordinal, -1 for null. Read back in the constructor in this order.
        dest.writeValue(this.id);
        dest.writeString(this.descricao);
        dest.writeInt(this.ativo == null ? -1 : this.ativo.ordinal());
    }

    public Simulado() {
    }

    protected Simulado(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.descricao = in.readString();
        int ativo = in.readInt();
        this.ativo = ativo == -1 ? null : EnumSimNao.values()[ativo];
    }

    public static final Parcelable.Creator<Simulado> CREATOR = new Parcelable.Creator<Simulado>() {
        @Override
        public Simulado createFromParcel(Parcel source) {
            return new Simulado(source);
        }

        @Override
        public Simulado[] newArray(int size) {
            return new Simulado[size];
        }
    };
}
