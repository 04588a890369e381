/*
 * Shows the summary screen of a practice exam. A background task counts the questions marked
 * answered across the whole question base, and the right and wrong answers of the current exam,
 * whose id is read from shared preferences. It then fills the percentage text, the right/total
 * label, the action-bar title and a pie chart. Restart and new exam are delegated to the host
 * activity through the listener interface, which the host must implement; a new exam is preceded
 * by an interstitial ad when one has loaded. The menu is prepared again after the task finishes,
 * so the new-exam item can be hidden once the whole base has been used.
 */
package cpa10.simulado.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import cpa10.simulado.R;
import cpa10.simulado.activity.ListaQuestoesActivity;
import cpa10.simulado.bean.Questao;
import cpa10.simulado.bean.Simulado;
import cpa10.simulado.enums.EnumSimNao;
import cpa10.simulado.negocio.QuestaoNegocio;
import cpa10.simulado.negocio.SimuladosNegocio;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class ResumoFragment extends Fragment {
    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is not attached
     * to a host.
     */
    private OnFragmentInteractionListenerResumo mListener;

    private InterstitialAd mInterstitialAd;
    /**
     * Kept so onDestroy can cancel a running task; onPostExecute clears it once the task has
     * finished.
     */
    private BuscaDadosResumoTask mBuscaDadosResumoTask;
    private QuestaoNegocio mQuestaoNegocio;
    private SimuladosNegocio mSimuladosNegocio;
    /**
     * Stays null until the background task assigns it, so the question list opened before then
     * receives no loaded exam.
     */
    private Simulado mSimulado;
    /**
     * Written on the background thread and read by onPrepareOptionsMenu, which only sees the new
     * value after the menu is invalidated in onPostExecute.
     */
    private boolean totalBaseUsada;

    private TextView textUsadoBase, textAcertos;
    private PieChart pieChart;

    public ResumoFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment ResumoFragment.
     */
    public static ResumoFragment newInstance(String param1) {
        ResumoFragment fragment = new ResumoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
        // Reset on each creation so a previous run's value cannot hide the new-exam item before
        // this run's counts are known.
        totalBaseUsada = false;
        mQuestaoNegocio = new QuestaoNegocio(getContext());
        mSimuladosNegocio = new SimuladosNegocio(getContext());

        // Without this call, the three options-menu callbacks below are never invoked for this
        // fragment.
        setHasOptionsMenu(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_resumo, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must be looked up before the task starts, because onPostExecute writes into
        // them.
        pegaReferenciaView();
        mBuscaDadosResumoTask = new BuscaDadosResumoTask();
        mBuscaDadosResumoTask.execute();
    }

    private void pegaReferenciaView() {
        textUsadoBase = getView().findViewById(R.id.textUsadoBase);
        textAcertos = getView().findViewById(R.id.textAcertos);
        pieChart = getView().findViewById(R.id.pieChart);
        // Loading starts as soon as the view exists, so the ad has time to be ready before the
        // user picks a new exam.
        iniciaIntertestial();
    }

    private void iniciaIntertestial() {
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.anuncio_intertestial));
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Three menu resources are merged into one menu, and onOptionsItemSelected dispatches on
        // item ids from all of them.
        inflater.inflate(R.menu.menu_resumo, menu);
        inflater.inflate(R.menu.menu_reiniciar_simulados, menu);
        inflater.inflate(R.menu.menu_listas_questoes, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // When every question in the base is marked answered, a new exam is not offered.
        if (totalBaseUsada) {
            menu.findItem(R.id.novo_simulado).setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean resultado = true;
        int id = item.getItemId();

        switch (id) {
            case R.id.reiniciar_simulado:
                mListener.reiniciarSimulado();
                break;
            case R.id.novo_simulado:
                iniciarNovoSimuladoFrag();
                break;
            case R.id.menu_listar_questoes:
                listarQuestoes();
                break;
            default:
                // Ids not handled here go to the superclass; handled ids report true to consume
                // the selection.
                resultado = super.onOptionsItemSelected(item);
        }
        return resultado;
    }

    private void iniciarNovoSimuladoFrag(){
        // If no ad has finished loading, the new exam starts at once instead of waiting for an ad.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // The fragment may have been detached while the ad was on screen.
                    if (mListener != null) {
                        mListener.iniciarNovoSimulado();
                    }
                }
            });
        } else {
            mListener.iniciarNovoSimulado();
        }
    }

    private void listarQuestoes() {
        Intent intent = new Intent(getContext(), ListaQuestoesActivity.class);
        intent.putExtra("SIMULADO", mSimulado);
        // Passes the label written by the task, for example "6/10"; before the task finishes it
        // holds whatever text the layout defines.
        intent.putExtra("LABEL_QUESTOES", textAcertos.getText().toString());
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBuscaDadosResumoTask != null) {
            // A cancelled AsyncTask does not run onPostExecute, so the task cannot touch views or
            // the activity after destruction.
            mBuscaDadosResumoTask.cancel(true);
            mBuscaDadosResumoTask = null;
        }

    }

    private void exibirGrafico(Integer quantidadeCerto, Integer quantidadeErrado) {
        pieChart.setHoleRadius(40f);
        pieChart.setRotationEnabled(true);
        pieChart.animateXY(1500, 1500);
        pieChart.setDescription(getString(R.string.resultado_simulado));
        // With percent values and the PercentFormatter, 6 right and 4 wrong show as 60 % and 40 %
        // slices.
        pieChart.setUsePercentValues(true);

        ArrayList<Entry> valsY;
        ArrayList<String> valsX;
        ArrayList<Integer> colors;


        valsY = new ArrayList<Entry>();
        valsX = new ArrayList<String>();
        colors = new ArrayList<Integer>();

        // The x index ties each value to the label and colour added at the same position: index 0
        // is right (green), index 1 is wrong (red).
        valsY.add(new Entry(quantidadeCerto.intValue(), 0, 2));
        valsX.add(getString(R.string.certas));
        colors.add(getResources().getColor(R.color.green_flat));

        valsY.add(new Entry(quantidadeErrado.intValue(), 1, 2));
        valsX.add(getString(R.string.erradas));
        colors.add(getResources().getColor(R.color.red_flat));

        PieDataSet set1 = new PieDataSet(valsY, "");
        set1.setSliceSpace(3f);
        set1.setValueTextSize(11f);
        set1.setColors(colors);

        PieData data = new PieData(valsX, set1);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);

        pieChart.setData(data);
        pieChart.invalidate();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListenerResumo) {
            mListener = (OnFragmentInteractionListenerResumo) context;
        } else {
            // Fails fast at attach time, so later listener calls can assume the host implements
            // the interface.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListenerResumo");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListenerResumo {
        void reiniciarSimulado();
        void iniciarNovoSimulado();
    }

    /**
     * Returns "OK" on success, or the exception message otherwise. Any other result leaves the
     * views unchanged and is shown in a toast.
     */
    private class BuscaDadosResumoTask extends AsyncTask<Void, String, String> {
        private Double percentual;
        private Integer quantidadeCerto;
        private Integer quantidadeErrado;
        private ArrayList<Questao> questoes;

        @Override
        protected String doInBackground(Void... params) {
            // Stays "OK" unless a step below throws; onPostExecute compares against this exact
            // string.
            String resultado = "OK";
            Integer quantidadeNaoRespondida;
            Integer quantidadeTotal;

            try {
                // quantidadeRespondida counts the SIM status and quantidadeNaoRespondida counts
                // NAO. Their sum is the total.
                Integer quantidadeRespondida = mQuestaoNegocio.quantidaQuestaoRespondida(EnumSimNao.SIM);
                quantidadeNaoRespondida = mQuestaoNegocio.quantidaQuestaoRespondida(EnumSimNao.NAO);
                quantidadeTotal = quantidadeRespondida + quantidadeNaoRespondida;
                // Integer division happens before boxing, so the percentage is truncated: 7 of 9
                // gives 700 / 9 = 77. A total of zero throws, and the error path reports it.
                percentual = new Double((quantidadeRespondida * 100) / quantidadeTotal);

                // If no question is marked NAO, the total equals the answered count and the base
                // counts as fully used.
                if (quantidadeTotal.equals(quantidadeRespondida)) {
                    totalBaseUsada = true;
                }

                SharedPreferences sharedPref = getActivity().getSharedPreferences("CPA10", Context.MODE_PRIVATE);
                mSimulado = new Simulado();
                // With no stored key the id defaults to 0, and the counts are queried for that id.
                mSimulado.setId(sharedPref.getLong("SimuladoAtual", 0));
                quantidadeCerto = mSimuladosNegocio.obterQuantidadeQuestoesSimuladoEstatus(EnumSimNao.SIM, mSimulado.getId());
                quantidadeErrado = mSimuladosNegocio.obterQuantidadeQuestoesSimuladoEstatus(EnumSimNao.NAO, mSimulado.getId());

                // Replaces the placeholder that only carried the id with the stored record; the
                // result may be null, which onPostExecute checks before using it.
                mSimulado = mSimuladosNegocio.buscarSimuladoAtivoPorId(mSimulado.getId());

            } catch (Exception e) {
                // Any failure, including the division by a zero total, ends the task with the
                // exception's message, which is shown as a centred toast.
                resultado = e.getMessage();
            }
            return resultado;
        }

        @Override
        protected void onPostExecute(String retorno) {
            super.onPostExecute(retorno);
            if ("OK".equals(retorno)) {
                textUsadoBase.setText(String.valueOf(percentual.intValue()) + " %");
                // Total is right plus wrong for the current exam; 6 right and 4 wrong give "6/10".
                textAcertos.setText(quantidadeCerto + "/" + (quantidadeErrado + quantidadeCerto));
                if (mSimulado != null) {
                    ((AppCompatActivity) getActivity()).getSupportActionBar()
                            .setTitle(getString(R.string.resultado) + mSimulado.getDescricao());
                }
                exibirGrafico(quantidadeCerto, quantidadeErrado);
                // The menu was prepared before totalBaseUsada was known; prepare it again.
                getActivity().invalidateOptionsMenu();
            } else {
                Toast toast = Toast.makeText(getContext(), retorno, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
            // Cleared so onDestroy does not try to cancel a task that has already finished.
            mBuscaDadosResumoTask = null;
        }
    }


}
