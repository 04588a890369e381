/*
 * Coordinates simulados, categories and questions over SQLite DAOs and a private preferences file.
 * Each public method opens its own CpaDezOpenHelper, delegates to the DAOs, wraps failures in a
 * new Exception and closes the helper in finally. In montarSimulado, all existing simulados are
 * set inactive, a new one is inserted, and its id is saved to preferences. Each category then gets
 * a share of 50 questions based on its proporcao. reiniciarSimulados deletes the simulados and
 * marks every question as not answered.
 */
package cpa10.simulado.negocio;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import cpa10.simulado.bean.Categoria;
import cpa10.simulado.bean.Questao;
import cpa10.simulado.bean.Simulado;
import cpa10.simulado.dao.CategoriaDaoSqlite;
import cpa10.simulado.dao.QuestaoDaoSqlite;
import cpa10.simulado.dao.SimuladoDaoSqlite;
import cpa10.simulado.enums.EnumSimNao;
import cpa10.simulado.helper.CpaDezOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class SimuladosNegocio {
    private CategoriaDaoSqlite mCategoriaDaoSqlite;
    private QuestaoDaoSqlite mQuestaoDaoSqlite;
    private SimuladoDaoSqlite mSimuladoDaoSqlite;
    private Context mContext;

    public SimuladosNegocio(Context c) {
        this.mContext = c;
        mCategoriaDaoSqlite = new CategoriaDaoSqlite();
        mQuestaoDaoSqlite = new QuestaoDaoSqlite();
        mSimuladoDaoSqlite = new SimuladoDaoSqlite();
    }

    public void reiniciarSimulados() throws Exception {
        CpaDezOpenHelper helper = new CpaDezOpenHelper(this.mContext);
        try {
            // Deletion runs before the reset on the same helper; if deletion throws, the questions
            // keep their answered state.
            mSimuladoDaoSqlite.deletarSimulados(helper);
            mQuestaoDaoSqlite.marcaTodasComoNaoRespondida(helper);
        } catch (Exception e) {
            throw new Exception(e);
        } finally {
            helper.close();
        }
    }

    public ArrayList<Questao> listarQuestoesSimulado(Simulado simulado) throws Exception {
        CpaDezOpenHelper cpaDezOpenHelper = new CpaDezOpenHelper(this.mContext);
        // Starts empty so that a null simulado yields an empty list without touching the DAO.
        ArrayList<Questao> questoes = new ArrayList<>();
        try {
            if (simulado != null) {
                questoes = mQuestaoDaoSqlite.listarTodasQuestoesSimulado(cpaDezOpenHelper,simulado);
            }
        } catch (Exception e) {
            throw new Exception(e);
        } finally {
            cpaDezOpenHelper.close();
        }
        return questoes;
    }

    public Integer inativarSimulado(Simulado simulado) throws Exception {
        CpaDezOpenHelper helper = new CpaDezOpenHelper(this.mContext);
        // The flag is set on the caller's object before the update, so it stays NAO even when the
        // DAO call throws.
        simulado.setAtivo(EnumSimNao.NAO);
        try {
           return mSimuladoDaoSqlite.alterarSimulado(helper, simulado);
        } catch (Exception e) {
            throw new Exception(e);
        } finally {
            helper.close();
        }
    }

    public Simulado buscarSimuladoAtivoPorId(Long id) throws Exception {
        CpaDezOpenHelper helper = new CpaDezOpenHelper(this.mContext);
        try {
            // Delegates the lookup of an active simulado by id to the DAO and returns its result
            // unchanged.
            return mSimuladoDaoSqlite.buscaSimuladoAtivoPorId(helper, id);
        } catch (Exception e) {
            throw new Exception(e);
        } finally {
            helper.close();
        }
    }

    public Simulado buscarSimuladoAtivo() throws Exception {
        CpaDezOpenHelper helper = new CpaDezOpenHelper(this.mContext);
        try {
            return mSimuladoDaoSqlite.buscaSimuladoAtivo(helper);
        } catch (Exception e) {
            throw new Exception(e);
        } finally {
            helper.close();
        }
    }

    /**
     * Stores the current simulado id under "SimuladoAtual" in the private "CPA10" preferences file,
     * and apply writes asynchronously. The Long is unboxed, so a null id throws.
     */
    private void gravaIdSimuladoShared(Long idSimulado) {
        SharedPreferences sharedPref = mContext.getSharedPreferences("CPA10", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong("SimuladoAtual", idSimulado);
        editor.apply();
    }

    public void montarSimulado() throws Exception {
        // Categories are read before this method's helper opens, and inativarSimulados opens and
        // closes its own helper, so up to three helpers are used one after another.
        List<Categoria> categorias = listarCategorias();
        CpaDezOpenHelper helper = new CpaDezOpenHelper(this.mContext);
        // Runs before the insert, so the new simulado is not affected by the deactivation.
        inativarSimulados();
        Simulado simulado = Simulado.newInstance();
        try {
            // The id returned by the DAO is stored on the object, because both the preferences
            // entry and the per-category question assignment need it.
            simulado.setId(mSimuladoDaoSqlite.incluir(simulado, helper));
            gravaIdSimuladoShared(simulado.getId());
            for (Categoria categ : categorias) {
                // proporcao is read as a percentage of 50 questions, and intValue truncates. For
                // example, proporcao 15 gives 7.5 and so 7 questions, which means the category
                // totals can add up to less than 50.
                Double quantidadeQuestoesCategoria = (50 * categ.getProporcao())/100.00;
                mQuestaoDaoSqlite.setarQuatidadeQuestoesSimulados(helper, categ, simulado.getId(),
                        quantidadeQuestoesCategoria.intValue());
            }
        } catch (Exception e) {
            throw new Exception (e);
        } finally {
            helper.close();
        }
    }

    public void inativarSimulados() throws Exception {
        CpaDezOpenHelper helper = new CpaDezOpenHelper(this.mContext);
        try {
            // Marks every stored simulado inactive in one DAO call; montarSimulado relies on this
            // before it inserts the new active one.
            mSimuladoDaoSqlite.setarTodosSimuladosComoInativo(helper);
        } catch (Exception e) {
            throw new Exception(e);
        } finally {
            helper.close();
        }
    }


    public List<Categoria> listarCategorias() throws Exception {
        List<Categoria> categorias = new ArrayList<Categoria>();
        CpaDezOpenHelper helper = new CpaDezOpenHelper(this.mContext);
        try {
            // The empty list above is never returned on failure, because the exception is rethrown
            // after logging.
            categorias = mCategoriaDaoSqlite.listar(helper);
        } catch (Exception e) {
            Log.d("listarCategorias", e.getMessage());
            throw new Exception(e);
        } finally {
            helper.close();
        }
        return categorias;
    }

    public Integer obterQuantidadeQuestoesSimuladoEstatus(EnumSimNao respostaCorreta, Long idSimulado) throws Exception {
        CpaDezOpenHelper helper = new CpaDezOpenHelper(mContext);
        try {
            // Returns the DAO's count of questions in simulado idSimulado whose status matches
            // respostaCorreta.
            return mQuestaoDaoSqlite.obterQuantidadeQuestoesSimuladoEstatus(helper, respostaCorreta, idSimulado);
        } catch (Exception e) {
            throw  new Exception(e);
        } finally {
            helper.close();
        }
    }

}
