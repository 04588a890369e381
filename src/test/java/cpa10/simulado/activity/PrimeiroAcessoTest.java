/*
 * Tests the first launch through Hospedeiro. It covers importing the bundled JSON bank into
 * SQLite, the non-cancelable dialog that starts the first simulado, and an import that fails and
 * succeeds on the next launch. It also covers a rotation while the import is still paused, each
 * category's share of the first simulado, and a later launch that resumes at the first unanswered
 * question.
 */
package cpa10.simulado.activity;

import static cpa10.simulado.Hospedeiro.contar;
import static cpa10.simulado.Hospedeiro.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cpa10.simulado.Hospedeiro;
import cpa10.simulado.R;
import cpa10.simulado.bean.Categoria;
import cpa10.simulado.bean.Questao;
import cpa10.simulado.bean.Simulado;
import cpa10.simulado.negocio.CategoriaNegocio;
import cpa10.simulado.negocio.SimuladosNegocio;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PrimeiroAcessoTest {

    @Test
    public void primeiroAcessoImportaOBancoEPedeOPrimeiroSimulado() throws Exception {
        InicioActivity activity = Hospedeiro.iniciar();

        // The JSON is read again to give the expected data. The loop compares categories by index,
        // so listarCategorias must return them in the JSON's order.
        List<Categoria> banco = new CategoriaNegocio(activity).buscarQuestoesJson(activity);
        List<Categoria> gravadas = new SimuladosNegocio(activity).listarCategorias();
        assertEquals(banco.size(), gravadas.size());
        for (int i = 0; i < banco.size(); i++) {
            Categoria categoria = banco.get(i);
            assertEquals(categoria.getDescricao(), gravadas.get(i).getDescricao());
            assertEquals(categoria.getProporcao(), gravadas.get(i).getProporcao());
            String id = gravadas.get(i).getId().toString();
            // Every imported question starts unanswered, with respondida 'N'.
            assertEquals(categoria.getQuestoes().size(), contar(activity,
                    "select count(*) from questao where id_categoria = ? and respondida = 'N'", id));
            // Four answers are stored per question, and the next count checks that exactly one of
            // them has correta 'S'.
            assertEquals(4 * categoria.getQuestoes().size(), contar(activity,
                    "select count(*) from resposta r, questao q where r.id_questao = q._id and q.id_categoria = ?", id));
            assertEquals(categoria.getQuestoes().size(), contar(activity,
                    "select count(*) from resposta r, questao q where r.id_questao = q._id and q.id_categoria = ? and r.correta = 'S'", id));
        }

        AlertDialog dialogo = Hospedeiro.dialogo();
        assertTrue(dialogo.isShowing());
        assertEquals(activity.getString(R.string.agora_vamos_comecar), Hospedeiro.tituloDialogo());
        // Not cancelable: back or an outside touch won't close the dialog, only its buttons will.
        assertFalse(shadowOf(dialogo).isCancelable());
    }

    @Test
    public void importacaoQueFalhaMostraOErroEVoltaNoAcessoSeguinte() {
        // A folder where the database goes: the import can't write the bank and fails.
        File banco = RuntimeEnvironment.getApplication().getDatabasePath("cpa10_db");
        banco.mkdirs();

        InicioActivity activity = Hospedeiro.iniciar();

        assertEquals(activity.getString(R.string.aconteceu_erro), Hospedeiro.tituloDialogo());
        TextView mensagem = Hospedeiro.dialogo().findViewById(android.R.id.message);
        assertFalse(mensagem.getText().toString().isEmpty());

        // With the folder removed, the second launch imports the whole bank of 54 questions and
        // shows the start dialog. So the failed attempt did not count as the first access.
        assertTrue(banco.delete());
        InicioActivity seguinte = Hospedeiro.iniciar();
        assertEquals(seguinte.getString(R.string.agora_vamos_comecar), Hospedeiro.tituloDialogo());
        assertEquals(54, contar(seguinte, "select count(*) from questao"));
    }

    @Test
    public void girarDuranteAImportacaoNaoPerdeOPrimeiroSimulado() {
        // abrir leaves the import's tasks paused, so the rotation below happens before the import
        // has run. esperar then lets the import finish.
        ActivityController<InicioActivity> tela = Hospedeiro.abrir();
        Configuration paisagem = new Configuration(tela.get().getResources().getConfiguration());
        paisagem.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // configurationChange recreates the activity, and after it tela.get() returns the new
        // instance.
        tela.configurationChange(paisagem);
        Hospedeiro.esperar();

        Hospedeiro.clicarDialogo(DialogInterface.BUTTON_POSITIVE);
        assertEquals("1 de 50", tela.get().getSupportActionBar().getSubtitle());
        // 54 rows show that the bank was imported once, not once for each activity instance.
        assertEquals(54, contar(tela.get(), "select count(*) from questao"));
    }

    @Test
    public void primeiroSimuladoLevaAParteDeCadaCategoriaEAbreAPrimeiraQuestao() throws Exception {
        InicioActivity activity = Hospedeiro.iniciarComSimulado();

        SimuladosNegocio negocio = new SimuladosNegocio(activity);
        Simulado simulado = negocio.buscarSimuladoAtivo();
        assertEquals(1, contar(activity, "select count(*) from simulado"));
        // The active simulado's id is also kept in the CPA10 preferences under SimuladoAtual.
        assertEquals(simulado.getId().longValue(),
                activity.getSharedPreferences("CPA10", Context.MODE_PRIVATE).getLong("SimuladoAtual", 0));

        // Maps each question's text to its category's descricao in the JSON, so the check needs no
        // stored ids. If two questions had the same text, only the last category would be kept.
        Map<String, String> categoriaNoBanco = new HashMap<>();
        for (Categoria categoria : new CategoriaNegocio(activity).buscarQuestoesJson(activity)) {
            for (Questao questao : categoria.getQuestoes()) {
                categoriaNoBanco.put(questao.getDescricao(), categoria.getDescricao());
            }
        }
        Map<String, Integer> porCategoria = new HashMap<>();
        List<Questao> questoes = negocio.listarQuestoesSimulado(simulado);
        for (Questao questao : questoes) {
            String categoria = questao.getCategoria().getDescricao();
            assertEquals(categoriaNoBanco.get(questao.getDescricao()), categoria);
            porCategoria.merge(categoria, 1, Integer::sum);
        }
        for (Categoria categoria : negocio.listarCategorias()) {
            // The expected count is 50 times the percent share, cut to an int. For example, a
            // proporcao of 25.0 gives 50 * 25.0 / 100 = 12.5, which becomes 12.
            assertEquals(Integer.valueOf((int) (50 * categoria.getProporcao() / 100)), porCategoria.get(categoria.getDescricao()));
        }

        // The descricao from newInstance starts with " - " and is appended right after the app's
        // name.
        assertEquals(activity.getString(R.string.cpa_10) + simulado.getDescricao(), activity.getSupportActionBar().getTitle());
        assertEquals("1 de 50", activity.getSupportActionBar().getSubtitle());
        assertEquals(questoes.get(0).getDescricao(), texto(activity, R.id.textQuestao));
    }

    @Test
    public void acessoSeguinteVoltaNaPrimeiraQuestaoSemResposta() throws Exception {
        InicioActivity primeiro = Hospedeiro.iniciarComSimulado();
        Hospedeiro.responder(primeiro, true);

        // A new launch on the same data resumes at question 2, the first one without an answer. It
        // neither imports again (54 rows) nor adds a second simulado.
        InicioActivity seguinte = Hospedeiro.iniciar();

        assertEquals("2 de 50", seguinte.getSupportActionBar().getSubtitle());
        assertEquals(54, contar(seguinte, "select count(*) from questao"));
        assertEquals(1, contar(seguinte, "select count(*) from simulado"));
    }
}
