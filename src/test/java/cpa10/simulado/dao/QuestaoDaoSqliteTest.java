/*
 * Tests QuestaoDaoSqlite directly on the database that CategoriaNegocio fills from the bundled
 * JSON before each test. Covers how setarQuatidadeQuestoesSimulados shares a category's free
 * questions among simulados and how marcaTodasComoNaoRespondida frees them again. Also covers the
 * counts of answered, correct and wrong questions, overall and per simulado.
 */
package cpa10.simulado.dao;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cpa10.simulado.Hospedeiro;
import cpa10.simulado.bean.Categoria;
import cpa10.simulado.bean.Questao;
import cpa10.simulado.bean.Simulado;
import cpa10.simulado.enums.EnumSimNao;
import cpa10.simulado.helper.CpaDezOpenHelper;
import cpa10.simulado.negocio.CategoriaNegocio;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuestaoDaoSqliteTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final QuestaoDaoSqlite dao = new QuestaoDaoSqlite();
    private List<Categoria> categorias;

    @Before
    public void importarBanco() throws Exception {
        CategoriaNegocio negocio = new CategoriaNegocio(app);
        categorias = negocio.buscarQuestoesJson(app);
        for (Categoria categoria : categorias) {
            negocio.inserirCategoria(categoria);
        }
    }

    /**
     * Only the id is set on the Simulado passed in, and each call opens a new CpaDezOpenHelper.
     */
    private List<Questao> questoes(long idSimulado) throws Exception {
        Simulado simulado = new Simulado();
        simulado.setId(idSimulado);
        return dao.listarTodasQuestoesSimulado(new CpaDezOpenHelper(app), simulado);
    }

    @Test
    public void soQuestoesLivresDaCategoriaEntramNoSimulado() throws Exception {
        Categoria categoria = categorias.get(0);
        int tamanho = categoria.getQuestoes().size();

        // Simulado 1 takes 3 questions. Simulado 2 asks for 100 but gets only the tamanho - 3
        // still free. Simulado 3 gets none, because each question belongs to one simulado at a
        // time.
        dao.setarQuatidadeQuestoesSimulados(new CpaDezOpenHelper(app), categoria, 1L, 3);
        dao.setarQuatidadeQuestoesSimulados(new CpaDezOpenHelper(app), categoria, 2L, 100);
        dao.setarQuatidadeQuestoesSimulados(new CpaDezOpenHelper(app), categoria, 3L, 100);

        assertEquals(3, questoes(1L).size());
        assertEquals(tamanho - 3, questoes(2L).size());
        assertEquals(0, questoes(3L).size());
        // idSimulado > 0 counts the questions already handed out, which is every question of the
        // category.
        assertEquals(tamanho, Hospedeiro.contar(app, "select count(*) from questao where idSimulado > 0"));

        // Once marcaTodasComoNaoRespondida has run, all of the category's questions can be taken
        // again, and simulado 4 gets them all.
        dao.marcaTodasComoNaoRespondida(new CpaDezOpenHelper(app));
        dao.setarQuatidadeQuestoesSimulados(new CpaDezOpenHelper(app), categoria, 4L, 100);
        assertEquals(tamanho, questoes(4L).size());
    }

    @Test
    public void contagensDeRespondidasCertasEErradas() throws Exception {
        dao.setarQuatidadeQuestoesSimulados(new CpaDezOpenHelper(app), categorias.get(0), 1L, 3);
        List<Questao> questoes = questoes(1L);
        for (int i = 0; i < 3; i++) {
            Questao questao = questoes.get(i);
            // The first two get their correct answer, the third a wrong one.
            questao.getRespostas().get(Hospedeiro.escolha(questao, i < 2)).setRespostaUsuario(true);
            // The bean carries both the respondida flag and the picked answer, and marcaRespondida
            // then writes them.
            questao.setRespondida("S");
            dao.marcaRespondida(questao, new CpaDezOpenHelper(app));
        }

        assertEquals(Integer.valueOf(3), dao.listaQuantidadeQuestoes(new CpaDezOpenHelper(app), EnumSimNao.SIM));
        // 51 unanswered is the 54 imported questions minus the 3 just answered.
        assertEquals(Integer.valueOf(51), dao.listaQuantidadeQuestoes(new CpaDezOpenHelper(app), EnumSimNao.NAO));
        // Of simulado 1's three questions, two are correct and one is wrong. Simulado 2 has none.
        assertEquals(Integer.valueOf(2), dao.obterQuantidadeQuestoesSimuladoEstatus(new CpaDezOpenHelper(app), EnumSimNao.SIM, 1L));
        assertEquals(Integer.valueOf(1), dao.obterQuantidadeQuestoesSimuladoEstatus(new CpaDezOpenHelper(app), EnumSimNao.NAO, 1L));
        assertEquals(Integer.valueOf(0), dao.obterQuantidadeQuestoesSimuladoEstatus(new CpaDezOpenHelper(app), EnumSimNao.SIM, 2L));
    }
}
