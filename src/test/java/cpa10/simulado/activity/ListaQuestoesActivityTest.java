/*
 * Checks the question list opened from the summary's menu. It finishes a simulado through
 * Hospedeiro, takes the Intent that the menu item starts, builds ListaQuestoesActivity from that
 * Intent and checks its bar and list. It also checks that the same Intent opens the list a second
 * time after the first one finishes.
 */
package cpa10.simulado.activity;

import static cpa10.simulado.Hospedeiro.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cpa10.simulado.Hospedeiro;
import cpa10.simulado.R;

@RunWith(RobolectricTestRunner.class)
public class ListaQuestoesActivityTest {

    /**
     * Robolectric only records a started Intent, so the test builds the activity from it. It then
     * calls esperar so that queued tasks and the main looper are idle before anything is asserted.
     */
    private static ListaQuestoesActivity abrir(Intent intent) {
        ListaQuestoesActivity lista = Robolectric.buildActivity(ListaQuestoesActivity.class, intent).setup().get();
        Hospedeiro.esperar();
        return lista;
    }

    @Test
    public void menuDoResumoListaAsQuestoesDoSimulado() throws Exception {
        InicioActivity activity = Hospedeiro.finalizarSimulado(30);

        Hospedeiro.escolherNoMenu(activity, R.id.menu_listar_questoes);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListaQuestoesActivity.class.getName(), intent.getComponent().getClassName());
        ListaQuestoesActivity lista = abrir(intent);

        assertEquals(lista.getString(R.string.questoes_simulado), lista.getSupportActionBar().getTitle());
        // 30 of 50, because finalizarSimulado(30) picks the correct answer for the first 30
        // questions and a wrong one for the rest.
        assertEquals(lista.getString(R.string.acertos) + "  30/50", lista.getSupportActionBar().getSubtitle());
        RecyclerView recycler = lista.findViewById(R.id.recycler);
        assertEquals(50, recycler.getAdapter().getItemCount());
        assertEquals(lista.getString(R.string.questao) + " 1", texto(lista, R.id.textTituloQuestao));

        shadowOf(lista).clickMenuItem(android.R.id.home);
        assertTrue(lista.isFinishing());

        assertEquals(50, ((RecyclerView) abrir(intent).findViewById(R.id.recycler)).getAdapter().getItemCount());
    }
}
