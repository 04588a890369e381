/*
 * Robolectric tests that drive the results screen of a finished exam through the Hospedeiro
 * helpers, checking it against counts that contar reads straight from the database. Each test
 * starts from finalizarSimulado with a number of correct answers out of 50. It then checks the
 * screen's figures, the pie chart's two slices and the menu, and what new-exam and restart do to
 * the simulado, questao and resposta rows.
 */
package cpa10.simulado.fragment;

import static cpa10.simulado.Hospedeiro.contar;
import static cpa10.simulado.Hospedeiro.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cpa10.simulado.Hospedeiro;
import cpa10.simulado.R;
import cpa10.simulado.activity.InicioActivity;
import cpa10.simulado.negocio.SimuladosNegocio;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ResumoFragmentTest {

    @Test
    public void resumoMostraUsoDoBancoAcertosEGrafico() throws Exception {
        InicioActivity activity = Hospedeiro.finalizarSimulado(30);
        // The title is checked against the description of the newest simulado row, looked up by
        // its max _id, so it must name the exam just finished.
        String nome = new SimuladosNegocio(activity)
                .buscarSimuladoAtivoPorId(contar(activity, "select max(_id) from simulado")).getDescricao();

        // 50 of the bank's 54 questions answered.
        assertEquals("92 %", texto(activity, R.id.textUsadoBase));
        // The usage line above shows 50/54 ≈ 92.6 as 92, so the fraction is dropped, not rounded;
        // the hits line reads correct answers over the exam's 50 questions.
        assertEquals("30/50", texto(activity, R.id.textAcertos));
        assertEquals(activity.getString(R.string.resultado) + nome, activity.getSupportActionBar().getTitle());
        PieDataSet fatias = ((PieChart) activity.findViewById(R.id.pieChart)).getData().getDataSet();
        // Slice 0 holds the hits and slice 1 the misses (50 - 30 = 20), coloured green then red in
        // that same order.
        assertEquals(30f, fatias.getYVals().get(0).getVal(), 0f);
        assertEquals(20f, fatias.getYVals().get(1).getVal(), 0f);
        assertEquals(Arrays.asList(activity.getResources().getColor(R.color.green_flat),
                activity.getResources().getColor(R.color.red_flat)), fatias.getColors());
        assertTrue(Hospedeiro.menu(activity).findItem(R.id.novo_simulado).isVisible());
    }

    @Test
    public void novoSimuladoUsaAsQuestoesLivresEComOBancoTodoRespondidoSomeDoMenu() throws Exception {
        InicioActivity activity = Hospedeiro.finalizarSimulado(50);
        // Kept to show that the finished exam still has all 50 of its questions after a new one is
        // made.
        long primeiro = contar(activity, "select max(_id) from simulado");

        Hospedeiro.escolherNoMenu(activity, R.id.novo_simulado);
        long novo = contar(activity, "select _id from simulado where simuladoAtivo = 'S'");
        // Only the bank questions not yet used go into the new exam: 54 - 50 = 4.
        assertEquals(4, contar(activity, "select count(*) from questao where idSimulado = ? and respondida = 'N'", String.valueOf(novo)));
        assertEquals(50, contar(activity, "select count(*) from questao where idSimulado = ?", String.valueOf(primeiro)));
        assertEquals("1 de 4", activity.getSupportActionBar().getSubtitle());

        Hospedeiro.responderTodas(activity, 4);
        Hospedeiro.clicar(activity, R.id.buttonResponder);
        // With all 54 questions used, usage reaches 100 % and the new-exam item is hidden, as
        // nothing is left to draw from.
        assertEquals("100 %", texto(activity, R.id.textUsadoBase));
        assertEquals("4/4", texto(activity, R.id.textAcertos));
        assertFalse(Hospedeiro.menu(activity).findItem(R.id.novo_simulado).isVisible());
    }

    @Test
    public void reiniciarPedeConfirmacaoEComecaDoZero() throws Exception {
        InicioActivity activity = Hospedeiro.finalizarSimulado(10);

        Hospedeiro.escolherNoMenu(activity, R.id.reiniciar_simulado);
        assertEquals(activity.getString(R.string.fazer_novamente), Hospedeiro.tituloDialogo());
        // Cancelling leaves every answer in place, so the 50 questions stay answered and the score
        // stays 10/50.
        Hospedeiro.clicarDialogo(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(50, contar(activity, "select count(*) from questao where respondida = 'S'"));
        assertEquals("10/50", texto(activity, R.id.textAcertos));

        Hospedeiro.escolherNoMenu(activity, R.id.reiniciar_simulado);
        // Confirming clears the answers and marks on the same 50 questions, leaving one active
        // exam that starts again at question 1.
        Hospedeiro.clicarDialogo(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, contar(activity, "select count(*) from questao where respondida = 'S'"));
        assertEquals(0, contar(activity, "select count(*) from resposta where respostaUsuario = 'S'"));
        assertEquals(1, contar(activity, "select count(*) from simulado where simuladoAtivo = 'S'"));
        assertEquals(50, contar(activity, "select count(*) from questao q, simulado s where q.idSimulado = s._id"));
        assertEquals("1 de 50", activity.getSupportActionBar().getSubtitle());
    }
}
