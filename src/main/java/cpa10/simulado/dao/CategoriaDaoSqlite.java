/*
 * Stores and reads categoria rows through a CpaDezOpenHelper. Each call opens its own database and
 * closes it before returning. Any failure is rethrown as a checked Exception that wraps the cause.
 */
package cpa10.simulado.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cpa10.simulado.bean.Categoria;
import cpa10.simulado.helper.CpaDezOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class CategoriaDaoSqlite {

    /**
     * Inserts with the caller's _id instead of letting SQLite assign one. Returns the new row id,
     * or -1 if SQLite rejects the row, such as on a constraint conflict.
     */
    public long inserir(Categoria categoria, CpaDezOpenHelper helper) throws Exception {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("_id", categoria.getId());
            values.put("dtcadastro", categoria.getDtcadastro());
            values.put("codigo", categoria.getCodigo());
            values.put("descricao", categoria.getDescricao());
            values.put("status", categoria.getStatus());
            values.put("proporcao", categoria.getProporcao());

            // Inserindo o registro no banco
            return db.insert("categoria", null, values);
        } catch (Exception e) {
            Log.d("inserir", e.getMessage());
            throw new Exception(e.getMessage(), e);
        } finally {
            db.close();
        }
    }


    public List<Categoria> listar(CpaDezOpenHelper helper) throws Exception {
        List<Categoria> itens = new ArrayList<>();
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            // Columns are read by index below, so this select order must stay in step with the
            // getters.
            Cursor cursor = db.rawQuery("select _id                 " +
                    ", dtcadastro                  " +
                    ", codigo                  " +
                    ", descricao                  " +
                    ", status                  " +
                    ", proporcao   " +
                    "from categoria " +
                    "; ", null);
            try {
                while (cursor.moveToNext()) {
                    Categoria categ = new Categoria();
                    categ.setId(cursor.getLong(0));
                    categ.setDtcadastro(cursor.getString(1));
                    categ.setCodigo(cursor.getString(2));
                    categ.setDescricao(cursor.getString(3));
                    // status is stored as an integer: 1 becomes true, and any other value,
                    // including 0, becomes false.
                    categ.setStatus((cursor.getInt(4) == 1) ? true : false);
                    categ.setProporcao(cursor.getDouble(5));
                    itens.add(categ);
                }
            } finally {
                // Runs whether or not reading succeeds, so the database and cursor are closed even
                // when a getter throws.
                db.close();
                cursor.close();
            }
            return itens;
        } catch (Exception e) {
            Log.e("listar", e.getMessage());
            throw new Exception(e.getMessage(), e);
        }
    }


}
