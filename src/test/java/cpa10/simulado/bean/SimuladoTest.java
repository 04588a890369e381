/*
 * Writes a Simulado from newInstance to a Parcel and reads it back through CREATOR. Checks the id,
 * the descricao, and that ativo comes back from its ordinal.
 */
package cpa10.simulado.bean;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cpa10.simulado.enums.EnumSimNao;

@RunWith(RobolectricTestRunner.class)
public class SimuladoTest {

    @Test
    public void simuladoVoltaIgualDoParcel() {
        Simulado simulado = Simulado.newInstance();
        simulado.setId(7L);
        Parcel parcel = Parcel.obtain();
        simulado.writeToParcel(parcel, 0);
        // Rewinds the Parcel so reading starts at the first value written.
        parcel.setDataPosition(0);

        Simulado lido = Simulado.CREATOR.createFromParcel(parcel);

        assertEquals(Long.valueOf(7), lido.getId());
        assertEquals(simulado.getDescricao(), lido.getDescricao());
        assertEquals(EnumSimNao.SIM, lido.getAtivo());
    }
}
