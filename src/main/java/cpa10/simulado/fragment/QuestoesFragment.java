/*
 * Runs a quiz screen for the active simulado. A background task loads the simulado and its
 * questions, and the screen then resumes at the first question whose respondida flag is "N". One
 * button drives every step, with its text acting as the state: a press in the answer state saves
 * the chosen alternative and paints the wrong choice red and the right one green, a press in the
 * next state moves on, and on the last question a press closes the simulado and asks the host to
 * show the summary. All steps share mQuestoes and positionQuestao, and the six radio buttons map
 * by position to the first six answers.
 */
package cpa10.simulado.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import cpa10.simulado.R;
import cpa10.simulado.bean.Questao;
import cpa10.simulado.bean.Resposta;
import cpa10.simulado.bean.Simulado;
import cpa10.simulado.negocio.QuestaoNegocio;
import cpa10.simulado.negocio.SimuladosNegocio;

import java.util.ArrayList;

/**
 * The host activity must implement OnFragmentInteractionListenerQuestao, which is checked in
 * onAttach. The views bound in pegaReferenciasView are only usable after onViewCreated.
 */
public class QuestoesFragment extends Fragment {

    /**
     * The host activity, set in onAttach and cleared in onDetach. It is called to switch to the
     * summary screen once the simulado ends or has no questions.
     */
    private OnFragmentInteractionListenerQuestao mListener;

    /**
     * Radio i + 1 stands for answer index i of the current question. Answers beyond the sixth are
     * never shown, recorded or coloured.
     */
    private AppCompatRadioButton radio1, radio2, radio3, radio4, radio5, radio6;

    private AppCompatButton buttonResponder;

    private AppCompatButton buttonVoltar;

    private LinearLayout linearRespostar;

    private RadioGroup radioGroup;

    private TextView textCategoria, textQuestao;

    /**
     * Holds the running load task so that onDestroyView can cancel it. It is reset to null once
     * the task finishes, so a finished task's dialog is not dismissed a second time.
     */
    private BuscarQuestoesTask mBuscarQuestoesTask;

    private Simulado simulado;

    private SimuladosNegocio mSimuladosNegocio;

    private QuestaoNegocio mQuestaoNegocio;

    /**
     * Written by the background task and then read on the UI thread. Stays null until the load
     * finishes.
     */
    private ArrayList<Questao> mQuestoes;

    /**
     * Index in mQuestoes of the question on screen. iniciarQuestoes moves it to the first
     * unanswered question and responderQuestao advances it by one per question.
     */
    private Integer positionQuestao = 0;

    private InterstitialAd mInterstitialAd;

    public QuestoesFragment() {
    }

    public static QuestoesFragment newInstance(String param1, String param2) {
        QuestoesFragment fragment = new QuestoesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
        mSimuladosNegocio = new SimuladosNegocio(getContext());
        mQuestaoNegocio = new QuestaoNegocio(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_questoes, container, false);
    }

    /**
     * Questions are loaded only when there is no saved state. On a recreation with saved state,
     * views are not bound and no load runs.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            pegaReferenciasView();
            setaListeners();
            mBuscarQuestoesTask = new BuscarQuestoesTask();
            mBuscarQuestoesTask.execute();
        }
    }

    /**
     * Clickable false stops the user from changing the choice after answering. The checked state
     * is left alone, so selecionadaUmaResposta still passes when the button is next pressed to
     * advance.
     */
    private void controlaAtivoRadioGroup(boolean valor) {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            radioGroup.getChildAt(i).setClickable(valor);
            radioGroup.getChildAt(i).setSelected(valor);
        }
    }

    private void setaListeners() {
        buttonResponder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selecionadaUmaResposta()) {
                    // The button text is compared, ignoring case, against string resources to
                    // decide which step this press performs. Any text other than finalizar or
                    // proximo is treated as the answer step.
                    if (getResources().getString(R.string.finalizar_simulado).equalsIgnoreCase(buttonResponder.getText().toString())) {
                        try {
                            // The simulado is inactivated before the summary is requested. If that
                            // throws, the summary is not shown and the message appears in a toast.
                            mSimuladosNegocio.inativarSimulados();
                            mListener.setarFragmentResumo();
                        } catch (Exception e) {
                            Toast toast = Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    } else if (getResources().getString(R.string.proximo).equalsIgnoreCase(buttonResponder.getText().toString())) {
                        buttonResponder.setText(getResources().getString(R.string.responder));
                        responderQuestao();
                        // Re-enables the choices that were locked after the previous answer was
                        // checked.
                        controlaAtivoRadioGroup(true);
                    } else {
                        verificaRespostaCorreta();
                        controlaAtivoRadioGroup(false);
                        buttonResponder.setText(getResources().getString(R.string.proximo));
                        // Example: with 30 questions, answering index 29 gives 29 + 1 == 30, so
                        // the button skips the next state and offers to finish instead.
                        if (positionQuestao + 1 == mQuestoes.size()) {
                            buttonResponder.setText(R.string.finalizar_simulado);
                        }
                    }
                } else {
                    Toast toast = Toast.makeText(getContext(), R.string.selecione_alternativa, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });

        buttonVoltar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
            }
        });
    }

    /**
     * The order matters. The answer is saved first, then a wrong choice is painted red, then the
     * right answer green. If saving throws, no colour is painted and the error is shown in a
     * toast.
     */
    private void verificaRespostaCorreta() {
        Questao questao = mQuestoes.get(positionQuestao);

        try {
            gravarQuestaoRespondida();

            marcaRespostaErrada(questao);

            marcaRespostaCerta(questao);

        } catch (Exception e) {
            Toast toast = Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Paints red only the user's choice, and only when its getParametro() is false. A correct
     * choice leaves everything unpainted here, so marcaRespostaCerta alone colours it. The loop
     * stops at the first match.
     */
    private void marcaRespostaErrada(Questao questao) {
        for (int i = 0; i < questao.getRespostas().size(); i++) {
            if (i == 0 && questao.getRespostas().get(i).isRespostaUsuario() && !questao.getRespostas().get(i).getParametro()) {
                radio1.setBackgroundColor(getResources().getColor(R.color.red_flat));
                break;
            } else if (i == 1 && questao.getRespostas().get(i).isRespostaUsuario() && !questao.getRespostas().get(i).getParametro()) {
                radio2.setBackgroundColor(getResources().getColor(R.color.red_flat));
                break;
            } else if (i == 2 && questao.getRespostas().get(i).isRespostaUsuario() && !questao.getRespostas().get(i).getParametro()) {
                radio3.setBackgroundColor(getResources().getColor(R.color.red_flat));
                break;
            } else if (i == 3 && questao.getRespostas().get(i).isRespostaUsuario() && !questao.getRespostas().get(i).getParametro()) {
                radio4.setBackgroundColor(getResources().getColor(R.color.red_flat));
                break;
            } else if (i == 4 && questao.getRespostas().get(i).isRespostaUsuario() && !questao.getRespostas().get(i).getParametro()) {
                radio5.setBackgroundColor(getResources().getColor(R.color.red_flat));
                break;
            } else if (i == 5 && questao.getRespostas().get(i).isRespostaUsuario() && !questao.getRespostas().get(i).getParametro()) {
                radio6.setBackgroundColor(getResources().getColor(R.color.red_flat));
                break;
            }
        }
    }

    /**
     * Paints green the first answer whose getParametro() is true, so at most one radio turns
     * green.
     */
    private void marcaRespostaCerta(Questao questao) {
        for (int i = 0; i < questao.getRespostas().size(); i++) {
            if (i == 0 && questao.getRespostas().get(i).getParametro()) {
                radio1.setBackgroundColor(getResources().getColor(R.color.green_flat));
                break;
            } else if (i == 1 && questao.getRespostas().get(i).getParametro()) {
                radio2.setBackgroundColor(getResources().getColor(R.color.green_flat));
                break;
            } else if (i == 2 && questao.getRespostas().get(i).getParametro()) {
                radio3.setBackgroundColor(getResources().getColor(R.color.green_flat));
                break;
            } else if (i == 3 && questao.getRespostas().get(i).getParametro()) {
                radio4.setBackgroundColor(getResources().getColor(R.color.green_flat));
                break;
            } else if (i == 4 && questao.getRespostas().get(i).getParametro()) {
                radio5.setBackgroundColor(getResources().getColor(R.color.green_flat));
                break;
            } else if (i == 5 && questao.getRespostas().get(i).getParametro()) {
                radio6.setBackgroundColor(getResources().getColor(R.color.green_flat));
                break;
            }
        }
    }

    /**
     * Método responsável por verificar se alguma resposta foi marcada
     *
     * @return true se alguma alternativa estiver marcada
     */
    private boolean selecionadaUmaResposta() {
        boolean retorno = false;

        if (radio1.isChecked()) {
            retorno = true;
        } else if (radio2.isChecked()) {
            retorno = true;
        } else if (radio3.isChecked()) {
            retorno = true;
        } else if (radio4.isChecked()) {
            retorno = true;
        } else if (radio5.isChecked()) {
            retorno = true;
        } else if (radio6.isChecked()) {
            retorno = true;
        }

        return retorno;

    }

    /**
     * Called from onViewCreated, where getView() already returns the view built by onCreateView.
     * If it were null, every field would stay null.
     */
    private void pegaReferenciasView() {
        if (getView() != null) {
            buttonResponder = getView().findViewById(R.id.buttonResponder);

            buttonVoltar = getView().findViewById(R.id.buttonVoltar);

            textCategoria = getView().findViewById(R.id.textCategoria);

            textQuestao = getView().findViewById(R.id.textQuestao);

            radio1 = getView().findViewById(R.id.radio1);

            radio2 = getView().findViewById(R.id.radio2);

            radio3 = getView().findViewById(R.id.radio3);

            radio4 = getView().findViewById(R.id.radio4);

            radio5 = getView().findViewById(R.id.radio5);

            radio6 = getView().findViewById(R.id.radio6);

            linearRespostar = getView().findViewById(R.id.linearRespostar);

            radioGroup = getView().findViewById(R.id.radioGroup);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so no questions are
        // shown on a destroyed view, and its dialog is closed here.
        if (mBuscarQuestoesTask != null) {
            mBuscarQuestoesTask.cancel(true);
            mBuscarQuestoesTask.progressDialog.dismiss();
        }
    }

    /**
     * Does nothing to the question when the current one is the last. The ad load check runs on
     * every call either way.
     */
    private void responderQuestao() {
        try {

            if (positionQuestao + 1 != mQuestoes.size()) {
                // An ad loaded on an earlier advance is shown before the next question is put on
                // screen.
                verificarSeExibeIntertestial();

                // The answer area is hidden while the choices are cleared and refilled. It
                // reappears 200 ms later, so the old and new question are not seen mixed.
                linearRespostar.setVisibility(View.INVISIBLE);

                desmarcarTodos();

                positionQuestao++;

                exibiQuestao(mQuestoes.get(positionQuestao));

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        linearRespostar.setVisibility(View.VISIBLE);
                    }
                }, 200);
            }

            // This runs after positionQuestao has been increased, so it tests the index of the
            // question just shown.
            verificarSeCarregaIntertestial();

        } catch (Exception e) {
            Toast toast = Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Once the shown ad is closed, the field is set back to null, so a later check never shows the
     * same ad twice.
     */
    private void verificarSeExibeIntertestial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    mInterstitialAd = null;
                }
            });
        }
    }

    /**
     * Example: advancing from index 24 to 25 starts a load when no ad is held. The ad is then
     * shown on the next advance, provided it has finished loading by then.
     */
    private void verificarSeCarregaIntertestial() {
        if (positionQuestao == 25 && mInterstitialAd == null) {
            mInterstitialAd = new InterstitialAd(getActivity());
            // Define the ad unit ID.
            mInterstitialAd.setAdUnitId(getResources().getString(R.string.anuncio_intertestial));

            AdRequest adRequest = new AdRequest.Builder().build();

            // Load ads into Interstitial Ads
            mInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Flags the checked alternative as the user's answer, marks the question "S" and persists it
     * through QuestaoNegocio. Any failure is wrapped and rethrown for verificaRespostaCorreta to
     * report.
     */
    private void gravarQuestaoRespondida() throws Exception {
        try {
            if (radio1.isChecked()) {
                mQuestoes.get(positionQuestao).getRespostas().get(0).setRespostaUsuario(true);
            } else if (radio2.isChecked()) {
                mQuestoes.get(positionQuestao).getRespostas().get(1).setRespostaUsuario(true);
            } else if (radio3.isChecked()) {
                mQuestoes.get(positionQuestao).getRespostas().get(2).setRespostaUsuario(true);
            } else if (radio4.isChecked()) {
                mQuestoes.get(positionQuestao).getRespostas().get(3).setRespostaUsuario(true);
            } else if (radio5.isChecked()) {
                mQuestoes.get(positionQuestao).getRespostas().get(4).setRespostaUsuario(true);
            } else if (radio6.isChecked()) {
                mQuestoes.get(positionQuestao).getRespostas().get(5).setRespostaUsuario(true);
            }

            // The "S" flag is what lets iniciarQuestoes skip this question when the screen is
            // reopened.
            mQuestoes.get(positionQuestao).setRespondida("S");
            mQuestaoNegocio.marcaRespondida(mQuestoes.get(positionQuestao));

        } catch (Exception e) {
            throw new Exception(e);
        }


    }

    /**
     * Every radio is hidden first so that a question with fewer answers does not keep options from
     * the previous one. Only those with an answer are shown again.
     */
    private void exibiQuestao(Questao questao) {
        textCategoria.setText(questao.getCategoria().getDescricao());

        textQuestao.setText(questao.getDescricao());

        radio1.setVisibility(View.GONE);
        radio2.setVisibility(View.GONE);
        radio3.setVisibility(View.GONE);
        radio4.setVisibility(View.GONE);
        radio5.setVisibility(View.GONE);
        radio6.setVisibility(View.GONE);

        for (int i = 0; i < questao.getRespostas().size(); i++) {
            Resposta resposta = questao.getRespostas().get(i);

            if (i + 1 == 1) {
                radio1.setText(resposta.getDescricao());
                radio1.setVisibility(View.VISIBLE);
            } else if (i + 1 == 2) {
                radio2.setText(resposta.getDescricao());
                radio2.setVisibility(View.VISIBLE);
            } else if (i + 1 == 3) {
                radio3.setText(resposta.getDescricao());
                radio3.setVisibility(View.VISIBLE);
            } else if (i + 1 == 4) {
                radio4.setText(resposta.getDescricao());
                radio4.setVisibility(View.VISIBLE);
            } else if (i + 1 == 5) {
                radio5.setText(resposta.getDescricao());
                radio5.setVisibility(View.VISIBLE);
            } else if (i + 1 == 6) {
                radio6.setText(resposta.getDescricao());
                radio6.setVisibility(View.VISIBLE);
            }
        }

        // Relies on positionQuestao already pointing at this question, because the subtitle is
        // built from it.
        atualizaVisual();
    }

    /**
     * Clears both the checked state and the red or green backgrounds left by the previous
     * question's result.
     */
    private void desmarcarTodos() {
        radioGroup.clearCheck();
        radio1.setChecked(false);
        radio2.setChecked(false);
        radio3.setChecked(false);
        radio4.setChecked(false);
        radio5.setChecked(false);
        radio6.setChecked(false);
        radio1.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        radio2.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        radio3.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        radio4.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        radio5.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        radio6.setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }

    private void atualizaVisual() {
        StringBuilder subtitle = new StringBuilder();
        // Example: index 4 of 30 questions gives the subtitle "5 de 30".
        subtitle.append(positionQuestao + 1).append(" de ").append(String.valueOf(mQuestoes.size()));

        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(subtitle.toString());
        }
    }

    /**
     * Counts answered questions until the first one flagged "N", so positionQuestao ends as that
     * question's index. Example: with flags S, S, N the third question is shown at index 2.
     */
    private void iniciarQuestoes() {
        boolean finalizaSimulado = true;
        for (Questao questao : mQuestoes) {
            if ("N".equals(questao.getRespondida())) {
                exibiQuestao(questao);
                finalizaSimulado = false;
                break;
            }
            positionQuestao++;
        }

        // An empty list goes straight to the summary without inactivating the simulado.
        if (mQuestoes.size() == 0) {
            mListener.setarFragmentResumo();
        } else if (finalizaSimulado) {
            try {
                mSimuladosNegocio.inativarSimulados();
                mListener.setarFragmentResumo();
            } catch (Exception e) {
                Toast toast = Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } else {
            if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.cpa_10) + simulado.getDescricao());
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host cannot receive the summary request.
        if (context instanceof OnFragmentInteractionListenerQuestao) {
            mListener = (OnFragmentInteractionListenerQuestao) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListenerQuestao {
        void setarFragmentResumo();
    }

    /**
     * Loads the active simulado and its questions off the UI thread. A non-cancelable progress
     * dialog is shown while it runs.
     */
    private class BuscarQuestoesTask extends AsyncTask<Void, String, String> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getContext(), getString(R.string.aguarde_), getString(R.string.listando_questoes), true, false);
        }

        @Override
        protected String doInBackground(Void... voids) {
            // The result is "OK" on success and otherwise the exception's message. onPostExecute
            // tells the two apart by that string.
            String retorno = "OK";
            try {
                // This runs on a worker thread and writes the fragment fields that onPostExecute
                // reads on the UI thread afterwards.
                simulado = mSimuladosNegocio.buscarSimuladoAtivo();

                mQuestoes = mSimuladosNegocio.listarQuestoesSimulado(simulado);
            } catch (Exception e) {
                retorno = e.getMessage();
            }

            return retorno;
        }

        @Override
        protected void onPostExecute(String retorno) {
            super.onPostExecute(retorno);

            // On any failure the questions are not started: the error is shown and the answers are
            // hidden, so no answer can be given without a question. The dialog is still closed.
            if ("OK".equals(retorno)) {
                iniciarQuestoes();
            } else {
                linearRespostar.setVisibility(View.INVISIBLE);
                Toast toast = Toast.makeText(getContext(), retorno, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }

            progressDialog.dismiss();
            // Clearing the field tells onDestroyView there is no running task or open dialog left.
            mBuscarQuestoesTask = null;
        }
    }
}
