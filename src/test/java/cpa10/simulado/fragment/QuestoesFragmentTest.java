/*
 * Drives the question screen through Hospedeiro as a user would. Covers answering with nothing
 * picked, a wrong pick with the colors and locks it leaves, and the move to the next question.
 * Also covers a database that can't be read, and the last question closing the simulado and
 * opening ResumoFragment, which a later launch shows again.
 */
package cpa10.simulado.fragment;

import static cpa10.simulado.Hospedeiro.contar;
import static cpa10.simulado.Hospedeiro.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cpa10.simulado.Hospedeiro;
import cpa10.simulado.R;
import cpa10.simulado.activity.InicioActivity;
import cpa10.simulado.bean.Questao;
import cpa10.simulado.negocio.SimuladosNegocio;

@RunWith(RobolectricTestRunner.class)
public class QuestoesFragmentTest {

    /**
     * Reads the background color of a view as a ColorDrawable, where 0 means the view was not
     * painted.
     */
    private static int cor(InicioActivity activity, int id) {
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void responderGravaPintaETravaEProximoLimpa() throws Exception {
        InicioActivity activity = Hospedeiro.iniciarComSimulado();
        SimuladosNegocio negocio = new SimuladosNegocio(activity);
        Questao questao = negocio.listarQuestoesSimulado(negocio.buscarSimuladoAtivo()).get(0);
        assertEquals(questao.getCategoria().getDescricao(), texto(activity, R.id.textCategoria));
        assertEquals(questao.getDescricao(), texto(activity, R.id.textQuestao));
        assertEquals(questao.getRespostas().get(1).getDescricao(), texto(activity, R.id.radio2));
        // The first question has four answers, so radio4 is shown and radio5 stays hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.radio4).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.radio5).getVisibility());

        // Tapping Responder with nothing picked only shows a toast: nothing is stored and the
        // button keeps its label.
        Hospedeiro.clicar(activity, R.id.buttonResponder);
        assertEquals(activity.getString(R.string.selecione_alternativa), ShadowToast.getTextOfLatestToast());
        assertEquals(0, contar(activity, "select count(*) from questao where respondida = 'S'"));
        assertEquals(activity.getString(R.string.responder), texto(activity, R.id.buttonResponder));

        // The first question's correct answer is the first one, so the second is a wrong pick.
        Hospedeiro.responder(activity, false);
        // The id ties the counts below to this question: one answered row, one picked answer in
        // the whole table, and that answer is wrong.
        String id = questao.getId().toString();
        assertEquals(1, contar(activity, "select count(*) from questao where respondida = 'S' and _id = ?", id));
        assertEquals(1, contar(activity, "select count(*) from resposta where respostaUsuario = 'S'"));
        assertEquals(1, contar(activity, "select count(*) from resposta where respostaUsuario = 'S' and correta = 'N' and id_questao = ?", id));
        assertEquals(activity.getResources().getColor(R.color.red_flat), cor(activity, R.id.radio2));
        assertEquals(activity.getResources().getColor(R.color.green_flat), cor(activity, R.id.radio1));
        // Once the question is answered, its radios no longer take clicks.
        assertFalse(activity.findViewById(R.id.radio3).isClickable());
        assertEquals(activity.getString(R.string.proximo), texto(activity, R.id.buttonResponder));

        // The button now shows proximo. Clicking it moves to question 2, clears the pick and the
        // colors, and makes the radios clickable again.
        Hospedeiro.clicar(activity, R.id.buttonResponder);
        assertEquals("2 de 50", activity.getSupportActionBar().getSubtitle());
        assertEquals(-1, ((RadioGroup) activity.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
        assertEquals(0, cor(activity, R.id.radio2));
        assertEquals(0, cor(activity, R.id.radio1));
        assertTrue(activity.findViewById(R.id.radio3).isClickable());
        assertEquals(activity.getString(R.string.responder), texto(activity, R.id.buttonResponder));
    }

    @Test
    public void falhaAoBuscarAsQuestoesAvisaEEscondeAsRespostas() {
        // A later launch, with a folder where the database goes: the questions can't be read.
        RuntimeEnvironment.getApplication().getSharedPreferences("CPA10", Context.MODE_PRIVATE)
                .edit().putBoolean("PrimeiroAcesso", false).commit();
        // With PrimeiroAcesso set to false no import runs, so the launch goes straight to reading
        // questions and hits the folder.
        RuntimeEnvironment.getApplication().getDatabasePath("cpa10_db").mkdirs();

        InicioActivity activity = Hospedeiro.iniciar();

        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.linearRespostar).getVisibility());
    }

    @Test
    public void ultimaQuestaoFinalizaOSimuladoEAbreOResumo() throws Exception {
        InicioActivity activity = Hospedeiro.iniciarComSimulado();
        // Answers all 50 correctly and stops on the last question, whose button shows
        // finalizar_simulado.
        Hospedeiro.responderTodas(activity, 50);
        assertEquals("50 de 50", activity.getSupportActionBar().getSubtitle());
        assertEquals(activity.getString(R.string.finalizar_simulado), texto(activity, R.id.buttonResponder));

        Hospedeiro.clicar(activity, R.id.buttonResponder);
        // Finishing leaves no simulado with simuladoAtivo 'S'. A fresh launch in that state opens
        // the summary instead of a question.
        assertEquals(0, contar(activity, "select count(*) from simulado where simuladoAtivo = 'S'"));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.activity_main) instanceof ResumoFragment);

        InicioActivity seguinte = Hospedeiro.iniciar();
        assertTrue(seguinte.getSupportFragmentManager().findFragmentById(R.id.activity_main) instanceof ResumoFragment);
    }
}
