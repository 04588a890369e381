/*
 * Keeps exam questions and their answers in SQLite and ties them to a simulado. inserir writes a
 * question with its answers, and setarQuatidadeQuestoesSimulados hands free questions to a
 * simulado. listarTodasQuestoesSimulado loads that simulado's questions with their answers,
 * marcaRespondida records the user's choice, and the count methods report results.
 * marcaTodasComoNaoRespondida clears every choice and frees all questions for the next simulado.
 * Each public method gets its database from the helper and closes it itself.
 */
package cpa10.simulado.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cpa10.simulado.bean.Categoria;
import cpa10.simulado.bean.Questao;
import cpa10.simulado.bean.Resposta;
import cpa10.simulado.bean.Simulado;
import cpa10.simulado.enums.EnumSimNao;
import cpa10.simulado.helper.CpaDezOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class QuestaoDaoSqlite {


    /**
     * Assigns up to quantidade free questions of categ to this simulado. A question counts as free
     * when idSimulado is null or 0. With no ORDER BY, which free rows are chosen is not defined.
     * Asking for 10 when only 7 are free assigns 7 and raises no error.
     */
    public void setarQuatidadeQuestoesSimulados(CpaDezOpenHelper helper, Categoria categ, Long idSimulado, Integer quantidade) throws Exception {
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // limit is bound as a string; SQLite converts it to the integer row count.
            cursor = db.rawQuery("select  _id  " +
                    "from questao  " +
                    "where IFNULL(idSimulado, 0)  == 0  " +
                    "and id_categoria = ? " +
                    "limit ? ", new String[]{categ.getId().toString(), quantidade.toString()});

            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                // id_categoria is rewritten with the value it already has, so idSimulado is the
                // only column that changes.
                values.put("id_categoria", categ.getId());
                values.put("idSimulado", idSimulado);

                Integer id = cursor.getInt(0);
                // atualizando
                db.update("questao", values, "_id = ?", new String[]{id.toString()});
            }

        } catch (Exception e) {
            throw new Exception(e);
        } finally {
            db.close();
            if (cursor != null) {
                cursor.close();
            }
        }

    }


    /**
     * Resets every question to respondida 'N' and idSimulado 0. The free-question test in
     * setarQuatidadeQuestoesSimulados treats that as unassigned.
     */
    public void marcaTodasComoNaoRespondida(CpaDezOpenHelper helper) throws Exception {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("respondida", "N");
            values.put("idSimulado", 0);
            db.update("questao", values, null, null);

            ContentValues values1 = new ContentValues();
            // An empty string counts as not chosen: listarRespostas treats only 'S' as picked, and
            // the count queries need respostaUsuario = 'S'.
            values1.put("respostaUsuario", "");
            db.update("resposta", values1, null, null);

        } catch (Exception e) {
            Log.d("TodasComoNaoRespondida", e.getMessage());
            throw new Exception(e.getMessage(), e);
        } finally {
            db.close();
        }
    }

    /**
     * Saves the question's respondida value, then marks as chosen the first answer whose user flag
     * is set. Because of the break, later flagged answers are not written. Other answers are left
     * as they are, and marcaTodasComoNaoRespondida is what clears marks in bulk.
     */
    public void marcaRespondida(Questao questao, CpaDezOpenHelper helper) throws Exception {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("respondida", questao.getRespondida());
            // atualizando a linha
            db.update("questao", values, "_id = ?", new String[]{questao.getId().toString()});

            for (Resposta r : questao.getRespostas()) {
                if (r.isRespostaUsuario()) {
                    ContentValues values1 = new ContentValues();
                    values1.put("respostaUsuario", "S");
                    // atualizando a linha
                    db.update("resposta", values1, "_id = ? and id_questao = ? ", new String[]{r.getId().toString(), questao.getId().toString()});
                    break;
                }
            }

            db.close();
        } catch (Exception e) {
            Log.d("inserir", e.getMessage());
            throw new Exception(e.getMessage(), e);
        }
    }

    /**
     * Stores the statement, type, category and display numbers; a null categoria fails here.
     * respondida is always 'N' whatever the bean holds, and idSimulado is not written at all.
     */
    public void inserir(Questao questao, CpaDezOpenHelper helper) throws Exception {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("descricao", questao.getDescricao());
            values.put("tipoQuestao", questao.getTipoQuestao());
            values.put("respondida", "N");
            values.put("id_categoria", questao.getCategoria().getId());
            values.put("numeroQuestaoExibir", questao.getNumeroQuestaoExibir());
            values.put("numeroCategoriaExibir", questao.getNumeroCategoriaExibir());

            // The new row id links each answer below through id_questao.
            Long id = db.insert("questao", null, values);

            ContentValues valuesRespota;

            for (Resposta resposta : questao.getRespostas()) {

                valuesRespota = new ContentValues();
                valuesRespota.put("descricao", resposta.getDescricao());
                // The correct flag is stored as 'S' or 'N' text, which listarRespostas turns back
                // into a boolean.
                valuesRespota.put("correta", ((resposta.getParametro()) ? "S" : "N"));
                valuesRespota.put("id_questao", id);
                db.insert("resposta", null, valuesRespota);
            }
        } catch (Exception e) {
            Log.d("inserir", e.getMessage());
            throw new Exception(e.getMessage(), e);
        } finally {
            db.close();
        }
    }


    /**
     * Loads a simulado's questions in _id order, each with a partial category (id, descricao,
     * proporcao) and its answers. The adapter numbers rows in this order, so the lowest _id
     * becomes question 1. Questions whose id_categoria has no categoria row are left out by the
     * join.
     */
    public ArrayList<Questao> listarTodasQuestoesSimulado(CpaDezOpenHelper helper, Simulado simulado) throws Exception {
        ArrayList<Questao> questoes = new ArrayList<>();
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            Cursor cursor = db.rawQuery("select  q._id " +
                    " , q.descricao " +
                    ", q.respondida " +
                    " , q.tipoQuestao" +
                    " , q.id_categoria " +
                    " , categ.descricao " +
                    " , categ.proporcao" +
                    ", q.numeroQuestaoExibir " +
                    ", q.numeroCategoriaExibir " +
                    " from questao q, categoria categ " +
                    " where q.id_categoria = categ._id " +
                    " and idSimulado = ? " +
                    " order by q._id  " +
                    " ;", new String[]{simulado.getId().toString()});
            try {

                while (cursor.moveToNext()) {
                    Questao questao = new Questao();
                    questao.setId(cursor.getLong(0));
                    questao.setDescricao(cursor.getString(1));
                    questao.setRespondida(cursor.getString(2));
                    questao.setTipoQuestao(cursor.getInt(3));
                    Categoria categoria = new Categoria();
                    categoria.setId(cursor.getLong(4));
                    categoria.setDescricao(cursor.getString(5));
                    categoria.setProporcao(cursor.getDouble(6));
                    questao.setCategoria(categoria);
                    questao.setNumeroQuestaoExibir(cursor.getInt(7));
                    questao.setNumeroCategoriaExibir(cursor.getInt(8));
                    // Answers are read through the same open database, so this must run before the
                    // finally block closes it.
                    questao.setRespostas(listarRespostas(db, questao.getId()));
                    questoes.add(questao);
                }
            } finally {
                db.close();
                cursor.close();
            }
            return questoes;
        } catch (Exception e) {
            Log.e("listar", e.getMessage());
            throw new Exception(e.getMessage(), e);
        }
    }

    /**
     * Uses the caller's open database and closes only its own cursor. With no ORDER BY, answers
     * come back in whatever order SQLite returns them, and that order decides which button each
     * answer gets.
     */
    private List<Resposta> listarRespostas(SQLiteDatabase db, Long idQuestao) throws Exception {
        List<Resposta> respostas = new ArrayList<>();
        try {
            Cursor cursor = db.rawQuery("select _id, descricao , correta , respostaUsuario from resposta where id_questao = ?", new String[]{idQuestao.toString()});

            try {
                while (cursor.moveToNext()) {
                    Resposta r = new Resposta();
                    r.setId(cursor.getLong(0));
                    r.setDescricao(cursor.getString(1));
                    // correta is matched ignoring case, but respostaUsuario must be exactly 'S'.
                    // For example, a stored 's' in both columns makes the answer correct yet not
                    // chosen.
                    r.setParametro("S".equalsIgnoreCase(cursor.getString(2)));
                    r.setRespostaUsuario("S".equals(cursor.getString(3)));
                    respostas.add(r);
                }
            } finally {
                cursor.close();
            }

            return respostas;
        } catch (Exception e) {
            throw new Exception(e.getMessage(), e);
        }

    }

    /**
     * Counts questions whose respondida text equals the enum's value. A count query always returns
     * one row, so when no question matches the result is 0.
     */
    public Integer listaQuantidadeQuestoes(CpaDezOpenHelper helper, EnumSimNao respondida) throws Exception {
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            Cursor cursor = db.rawQuery("select count(_id) from questao where respondida = ?", new String[]{respondida.getValor()});
            try {
                int qtd = 0;
                if (cursor.moveToNext()) {
                    qtd = cursor.getInt(0);
                } else {
                    throw new Exception("Nenhuma Questao encontrada");
                }
                return qtd;
            } finally {
                cursor.close();
                db.close();
            }
        } catch (Exception e) {
            throw new Exception(e.getMessage(), e);
        }
    }


    /**
     * Counts chosen answers in a simulado, and the bound value picks the branch. With 'S' it
     * counts answers that are both correct and chosen; with 'N' it counts chosen answers whose
     * correta is 'N' or null. Any other value matches neither branch and gives 0. Example: with
     * three questions answered right on two and wrong on one, 'S' gives 2 and 'N' gives 1. The
     * empty respostaUsuario left by marcaTodasComoNaoRespondida is not 'S', so reset answers are
     * never counted.
     */
    public Integer obterQuantidadeQuestoesSimuladoEstatus(CpaDezOpenHelper helper, EnumSimNao respostaCorreta, Long idSimulado) throws Exception {
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            Cursor cursor = db.rawQuery("select count(q._id) from questao q, categoria categ , resposta r " +
                    "where q.id_categoria = categ._id " +
                    " and r.id_questao = q._id " +
                    " and ((r.correta = 'S' and r.respostaUsuario  = 'S' and 'S' = ? ) " +
                    " or (IFNULL(r.correta, 'N') = 'N' and IFNULL(r.respostaUsuario, 'N') = 'S' and 'N' = ? )) " +
                    " and idSimulado = ? " +
                    "  ;", new String[]{respostaCorreta.getValor(), respostaCorreta.getValor(), idSimulado.toString()});
            try {
                int qtd = 0;
                if (cursor.moveToNext()) {
                    qtd = cursor.getInt(0);
                } else {
                    throw new Exception("Nenhuma Questao encontrada");
                }
                return qtd;
            } finally {
                cursor.close();
                db.close();
            }
        } catch (Exception e) {
            throw new Exception(e.getMessage(), e);
        }
    }


}
