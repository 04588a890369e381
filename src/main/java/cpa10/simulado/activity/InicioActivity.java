/*
 * Start screen that shows a banner ad and uses a stored flag to decide whether to import the
 * question bank or go straight to the questions fragment. Each long job runs in its own AsyncTask
 * behind an indeterminate, non-cancelable progress dialog. A successful import leads to a dialog
 * that starts the simulado-building task. A confirmed restart leads to that same build task. A
 * successful build swaps the questions fragment into the main container, and a failed task shows
 * its exception message in an error dialog. The fragments call back through the two listener
 * interfaces to show the summary, start a new simulado or restart.
 */
package cpa10.simulado.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import cpa10.simulado.R;
import cpa10.simulado.bean.Categoria;
import cpa10.simulado.fragment.QuestoesFragment;
import cpa10.simulado.fragment.ResumoFragment;
import cpa10.simulado.negocio.CategoriaNegocio;
import cpa10.simulado.negocio.SimuladosNegocio;

import java.util.ArrayList;

/**
 * Implements both fragment listener interfaces so QuestoesFragment and ResumoFragment can ask this
 * activity to switch screens or to start and restart simulados.
 */
public class InicioActivity extends AppCompatActivity implements QuestoesFragment.OnFragmentInteractionListenerQuestao, ResumoFragment.OnFragmentInteractionListenerResumo {


    /**
     * Business objects built in onCreate with this activity as context; the background tasks call
     * them from worker threads.
     */
    private SimuladosNegocio mSimuladosNegocio;
    private CategoriaNegocio mCategoriaNegocio;
    /**
     * Found in pegarReferenciaView; its pause, resume and destroy follow the activity lifecycle.
     */
    private AdView mAdView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Both must exist before verificaIniciando, because the tasks it may start use them.
        mCategoriaNegocio = new CategoriaNegocio(this);
        mSimuladosNegocio = new SimuladosNegocio(this);

        // The banner reference must be taken before verificaIniciando, which loads an ad into it.
        pegarReferenciaView();
        verificaIniciando();
    }


    @Override
    protected void onPause() {
        super.onPause();
        mAdView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAdView.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAdView.destroy();
    }

    public void verificaIniciando() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        // A missing PrimeiroAcesso key counts as the first launch, and so does every launch until
        // an import has finished. Only such a launch imports the questions and builds the first
        // simulado; every later launch opens the questions fragment directly.
        SharedPreferences sharedPref = getSharedPreferences("CPA10", Context.MODE_PRIVATE);
        if (sharedPref.getBoolean("PrimeiroAcesso", true)) {


            lerJsonQuestoes();
        } else {
            iniciaFragmentSimulado();
        }

    }

    public void pegarReferenciaView() {
        mAdView = findViewById(R.id.adView);
    }

    private void lerJsonQuestoes() {
        new LerJsonQuestoesTask().execute();
    }

    /**
     * Clears the back stack, then replaces whatever the activity_main container holds with a new
     * ResumoFragment.
     */
    @Override
    public void setarFragmentResumo() {
        removerFragmentos();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        ResumoFragment resumoFragment = ResumoFragment.newInstance("");
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_rigth);
        transaction.replace(R.id.activity_main, resumoFragment).commit();
    }

    private void removerFragmentos() {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every back stack entry; the pop is queued
        // rather than run at once.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Builds a new simulado without asking, then opens the questions fragment if the build
     * succeeds.
     */
    @Override
    public void iniciarNovoSimulado() {
        new MontarSimuladoTask().execute();
    }

    /**
     * Only the positive button resets, through ReiniciarSimuladoTask, which then chains into
     * MontarSimuladoTask; cancel does nothing.
     */
    @Override
    public void reiniciarSimulado() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.fazer_novamente);
        dialog.setMessage(R.string.reiniciar_questoes);
        dialog.setPositiveButton(R.string.sim_refazer_simulados, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                new ReiniciarSimuladoTask().execute();

            }
        });
        dialog.setNegativeButton(R.string.cancelar, null);
        dialog.show();
    }

    private void montarSimulado() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.agora_vamos_comecar);
        dialog.setMessage(R.string.vamos_montar_primeiro_simulado);
        // Not cancelable, so Back cannot close this prompt; it can only be left through the button
        // that starts the build.
        dialog.setCancelable(false);
        dialog.setPositiveButton(R.string.eba_vamos_la, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // This catch covers only starting the task; failures inside the build reach
                // onPostExecute as a message instead.
                try {
                    new MontarSimuladoTask().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.show();
    }

    /**
     * No addToBackStack call, so Back does not return to the fragment this one replaces.
     */
    private void iniciaFragmentSimulado() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        QuestoesFragment questoesFragment = QuestoesFragment.newInstance("", "");
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_rigth);
        transaction.replace(R.id.activity_main, questoesFragment).commit();
    }


    /**
     * Reads the categories from JSON, inserts each one and returns "OK" or the exception message.
     */
    private class LerJsonQuestoesTask extends AsyncTask<Void, String, String> {


        /**
         * Filled and read only inside doInBackground, on the worker thread.
         */
        ArrayList<Categoria> categorias;
        ProgressDialog progressDialog;

        public LerJsonQuestoesTask() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Indeterminate and not cancelable, so the user waits until onPostExecute dismisses
            // it.
            progressDialog = ProgressDialog.show(InicioActivity.this, "Aguarde...", getString(R.string.carregando_questoes), true, false);

        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Runs on the UI thread; each publishProgress call carries a single string, read as
            // values[0].
            progressDialog.setMessage(values[0]);
        }

        @Override
        protected String doInBackground(Void... voids) {

            String retorno;
            try {
                categorias = mCategoriaNegocio.buscarQuestoesJson(InicioActivity.this);

                for (Categoria categoria : categorias) {
                    // Published before each insert, so the dialog names the category being
                    // written.
                    publishProgress(getString(R.string.inserindo_questoes) + categoria.getDescricao());
                    mCategoriaNegocio.inserirCategoria(categoria);

                }
                // The flag is cleared only once the whole bank is in, so an import that fails or is
                // cut off runs again on the next launch. apply() writes it asynchronously.
                SharedPreferences sharedPref = getSharedPreferences("CPA10", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putBoolean("PrimeiroAcesso", false);
                editor.apply();
                retorno = "OK";
            } catch (Exception e) {
                // getMessage may be null; onPostExecute then gets null, which fails the "OK"
                // comparison and takes the error branch.
                retorno = e.getMessage();
            }
            return retorno;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // Success moves on to the prompt that builds the first simulado. Failure only shows
            // the message, and the next launch still counts as the first.
            if ("OK".equalsIgnoreCase(s)) {
                montarSimulado();
            } else {
                // This dialog has no button; it closes through Back or a touch outside it.
                AlertDialog.Builder dialog = new AlertDialog.Builder(InicioActivity.this);
                dialog.setTitle(R.string.aconteceu_erro);
                dialog.setMessage(s);
                dialog.show();
            }
        }
    }


    /**
     * Resets the stored simulados through SimuladosNegocio and, on success, starts
     * MontarSimuladoTask so a fresh simulado follows the reset.
     */
    private class ReiniciarSimuladoTask extends AsyncTask<Void, String, String> {

        private ProgressDialog progressDialog;

        public ReiniciarSimuladoTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(InicioActivity.this, "Aguarde...", getString(R.string.marcando_questoes), true, false);
        }

        @Override
        protected String doInBackground(Void... voids) {
            String retorno;
            try {
                mSimuladosNegocio.reiniciarSimulados();
                retorno = "OK";
            } catch (Exception e) {
                retorno = e.getMessage();
            }
            return retorno;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            if ("OK".equals(s)) {
                new MontarSimuladoTask().execute();
            } else {
                AlertDialog.Builder dialog = new AlertDialog.Builder(InicioActivity.this);
                dialog.setTitle(R.string.aconteceu_erro);
                dialog.setMessage(s);
                dialog.setPositiveButton("Ok", null);
                dialog.show();
            }
        }
    }


    /**
     * Builds a simulado in the background; the questions fragment opens only if montarSimulado
     * returns without an exception.
     */
    private class MontarSimuladoTask extends AsyncTask<Void, String, String> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(InicioActivity.this, "Aguarde...", getString(R.string.preparando_simulado), true, false);
        }

        @Override
        protected String doInBackground(Void... voids) {
            String retorno;
            try {
                mSimuladosNegocio.montarSimulado();
                retorno = "OK";
            } catch (Exception e) {
                retorno = e.getMessage();
            }
            return retorno;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            if ("OK".equals(s)) {
                // Replaces whatever fragment was showing, the summary included, with a new
                // QuestoesFragment.
                iniciaFragmentSimulado();
            } else {

                AlertDialog.Builder dialog = new AlertDialog.Builder(InicioActivity.this);
                dialog.setTitle(R.string.aconteceu_erro);
                dialog.setMessage(s);
                dialog.show();
            }
        }
    }
}
