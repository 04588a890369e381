/*
 * Loads a simulado's questions off the main thread with an AsyncTask and hands them to the
 * presenter given at construction. The background step reports success as the string "OK" or as an
 * exception message, and only "OK" leads to the presenter callback, so a failed load produces no
 * callback at all.
 */
package cpa10.simulado.model;

import android.content.Context;
import android.os.AsyncTask;

import cpa10.simulado.bean.Questao;
import cpa10.simulado.bean.Simulado;
import cpa10.simulado.interfaces.MVP;
import cpa10.simulado.negocio.SimuladosNegocio;

import java.util.ArrayList;

public class QuestoesModel implements MVP.ModelImpl {

    private MVP.PresenterImpl presenter;

    public QuestoesModel(MVP.PresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void retrieveQuestoes(Context context, Simulado simulado) {
        // A new task is created on each call because an AsyncTask instance can run only once; only
        // the first varargs element is read.
        new ListarQuestoesTask(context).execute(simulado);
    }

    private class ListarQuestoesTask extends AsyncTask<Simulado, String,  String> {
        private Context context;
        private Exception exception;
        /**
         * Filled in doInBackground and read in onPostExecute, which runs on the main thread after
         * the background step has finished.
         */
        private ArrayList<Questao> questoes = new ArrayList<>();

        public ListarQuestoesTask(Context c) {
            this.context = c;
        }
        @Override
        protected String doInBackground(Simulado... simulado) {
            String retorno;
            SimuladosNegocio simuladosNegocio = new SimuladosNegocio(this.context);
            try {
                questoes = simuladosNegocio.listarQuestoesSimulado(simulado[0]);
                retorno = "OK";
            } catch (Exception e) {
                // The message may be null, which never equals "OK", so in that case the presenter
                // is not called either.
                retorno = e.getMessage();
            }
            return retorno;
        }

        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if ("OK".equals(s)) {
                presenter.retrieveQuestoes(questoes);
            }
        }
    }
}
