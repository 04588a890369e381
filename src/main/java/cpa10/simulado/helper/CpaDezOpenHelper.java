/*
 * Creates and opens the app's SQLite database, version 1, through SQLiteOpenHelper. On each
 * writable open it turns on foreign key enforcement. On first creation it builds the user, exam,
 * category, question and answer tables plus the indexes used to query questions and answers.
 */
package cpa10.simulado.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CpaDezOpenHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "cpa10_db";
    private static final int DB_VERSION = 1;

    public CpaDezOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);

    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);

        if(!db.isReadOnly()){
            db.execSQL("PRAGMA foreign_keys = ON;");
            db.execSQL("PRAGMA encoding = \"UTF-8\";");
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = null;

        sql  = " CREATE TABLE usuario( _id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "nome TEXT NOT NULL , "
                + "telefone TEXT NOT NULL , "
                + "email TEXT NOT NULL , "
                + "empresaQueTrabalha TEXT NOT NULL , "
                + "cargoOcupado TEXT NOT NULL , "
                + "dataNascimento TEXT NOT NULL , "
                + "id_parceria INTEGER NOT NULL , "
                + "FOREIGN KEY(id_parceria) REFERENCES parceira(_id)); ";

        db.execSQL(sql);

        sql = " CREATE TABLE simulado( _id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "nome TEXT NOT NULL , "
                + "simuladoAtivo TEXT not null default 'N'); ";

        db.execSQL(sql);

        // Without AUTOINCREMENT, _id is the rowid alias, so category ids can be supplied by the
        // inserting code.
        sql = " CREATE TABLE categoria(_id INTEGER PRIMARY KEY , "
                + "dtcadastro TEXT , "
                + "codigo TEXT, "
                + "descricao TEXT  , "
                + "status INTEGER  , "
                + "proporcao DOUBLE );";

        db.execSQL(sql);

        sql = "create table questao ( "
                + " _id integer primary key autoincrement, "
                + "dataCadastro INTEGER , "
                + "tipoQuestao TEXT , "

                + "codigo INTEGER , "

                + "descricao TEXT , "

                + "peso DECIMAL(6,2) , "

                + "respondida text not null, "

                + "id_categoria INTEGER not null , "

                + "numeroQuestaoExibir INTEGER , "
                + "numeroCategoriaExibir INTEGER , "
                + "idSimulado INTEGER default null , "

                + "FOREIGN KEY(id_categoria) REFERENCES categoria(_id));";


        db.execSQL(sql);

        //*************INDEX QUESTAO****************//
        sql = "create index idx_questao_res on questao(respondida, id_categoria)";
        db.execSQL(sql);

        sql = "create index idx_questao_categ on questao(id_categoria)";
        db.execSQL(sql);

        sql = "create index idx_questao_simula on questao(idSimulado)";
        db.execSQL(sql);
        //*******************************************//

        sql = "create table resposta( "
                + " _id integer primary key autoincrement , "
                + "dataCadastro INTEGER , "
                + "descricao text not null , "
                + "correta text not null , "
                + "status TEXT , "
                + "id_questao integer not null, "
                + "respostaUsuario text  default \"N\" , "
                + "FOREIGN KEY(id_questao) REFERENCES questao(_id)); ";

        db.execSQL(sql);

        // Supports lookups that compare the correct flag with the user's answer, for example
        // counting right or wrong answers.
        sql = "create index idx_resposta_1 on resposta(correta, respostaUsuario)";
        db.execSQL(sql);

        // Speeds up fetching the answers of one question and the foreign key checks against
        // questao.
        sql = "create index idx_resposta_2 on resposta(id_questao)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
