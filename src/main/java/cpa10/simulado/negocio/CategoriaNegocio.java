/*
 * Loads and stores seed data. One method reads a JSON array of categories from the app asset
 * "questoes.json" with Gson, and the other inserts a category and its questions through the SQLite
 * DAOs. Both log a failure's message, wrap it in a new Exception and release what they opened in
 * finally.
 */
package cpa10.simulado.negocio;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import cpa10.simulado.bean.Categoria;
import cpa10.simulado.bean.Questao;
import cpa10.simulado.dao.CategoriaDaoSqlite;
import cpa10.simulado.dao.QuestaoDaoSqlite;
import cpa10.simulado.helper.CpaDezOpenHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class CategoriaNegocio {
    private CategoriaDaoSqlite mCategoriaDaoSqlite;
    private Context mContext;

    public CategoriaNegocio(Context context) {
        this.mContext = context;
        mCategoriaDaoSqlite = new CategoriaDaoSqlite();
    }

    public void inserirCategoria(Categoria categoria) throws Exception {
        CpaDezOpenHelper cpaDezOpenHelper = new CpaDezOpenHelper(mContext);
        long idCategoria;
        QuestaoDaoSqlite questaoDaoSqlite = new QuestaoDaoSqlite();
        try {
             // The category is inserted first so that its generated id can be set on it before
             // each question is linked to it and inserted; all inserts share one helper, which is
             // closed once at the end.
             idCategoria = mCategoriaDaoSqlite.inserir(categoria, cpaDezOpenHelper);
            categoria.setId(idCategoria);
            for(Questao questao : categoria.getQuestoes()) {
                questao.setCategoria(categoria);
                questaoDaoSqlite.inserir(questao, cpaDezOpenHelper);
            }
        } catch (Exception e) {
            Log.d("inserirVategoria", e.getMessage());
            throw new Exception(e);
        } finally {
            cpaDezOpenHelper.close();
        }
    }

    public ArrayList<Categoria> buscarQuestoesJson(Context context) throws Exception {
        BufferedReader reader = null;
        StringBuilder linhas = new StringBuilder();
        ArrayList<Categoria> categorias = new ArrayList<Categoria>();
        try {
            // Uses the context argument rather than mContext; the lines are appended with no
            // separators, which JSON tolerates because whitespace between tokens is optional.
            reader = new BufferedReader( new InputStreamReader(context.getAssets().open("questoes.json")));

            String mLine;
            while ((mLine = reader.readLine()) != null) {
                linhas.append(mLine);
            }
            // The anonymous TypeToken subclass keeps the generic type ArrayList<Categoria>, so
            // Gson builds Categoria elements rather than generic maps.
            Type listType = new TypeToken<ArrayList<Categoria>>(){}.getType();
            categorias = new Gson().fromJson(linhas.toString(), listType);
        } catch (Exception e) {
            Log.d("", e.getMessage());
            throw new Exception(e);
        } finally {
            // reader is still null if opening the asset failed, and this guard prevents a
            // NullPointerException in finally.
            if (reader != null) {
                reader.close();
            }
        }
        // Gson returns null for empty input, so an empty asset file makes this method return null
        // rather than an empty list.
        return categorias;
    }
}
