/*
 * Thin service over the question DAO. Each method opens a fresh CpaDezOpenHelper, delegates one
 * call, wraps any failure in a new Exception and closes the helper in finally, so no connection
 * outlives a call.
 */
package cpa10.simulado.negocio;

import android.content.Context;

import cpa10.simulado.bean.Questao;
import cpa10.simulado.dao.QuestaoDaoSqlite;
import cpa10.simulado.enums.EnumSimNao;
import cpa10.simulado.helper.CpaDezOpenHelper;

public class QuestaoNegocio {
    private QuestaoDaoSqlite mQuestaoDaoSqlite;
    private Context mContext;

    public QuestaoNegocio(Context c) {
        this.mContext = c;
        mQuestaoDaoSqlite = new QuestaoDaoSqlite();
    }

    public void marcaRespondida(Questao questao) throws  Exception {
        CpaDezOpenHelper helper = new CpaDezOpenHelper(this.mContext);
        try {
            mQuestaoDaoSqlite.marcaRespondida(questao, helper);
        } catch (Exception e) {
            throw new Exception(e);
        } finally {
            helper.close();
        }
    }

    public Integer quantidaQuestaoRespondida(EnumSimNao respondida) throws Exception{
        CpaDezOpenHelper helper = new CpaDezOpenHelper(this.mContext);
        try {
            // Returns the DAO's count of questions whose answered flag matches respondida; the
            // finally block still closes the helper after this value is computed.
            return mQuestaoDaoSqlite.listaQuantidadeQuestoes(helper, respondida);
        } catch (Exception e) {
            throw  new Exception(e);
        } finally {
            helper.close();
        }
    }

}
