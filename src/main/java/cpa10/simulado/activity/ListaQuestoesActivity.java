/*
 * Lists the questions of one simulado passed in through the launching intent, under a banner ad
 * and a toolbar with an up button. The simulado goes to a presenter, which calls back
 * updateQuestoes with the questions to show. That method installs a fresh adapter on the
 * fast-scroll list and shows the hit-count label as the toolbar subtitle.
 */
package cpa10.simulado.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MenuItem;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import cpa10.simulado.R;
import cpa10.simulado.adapter.AdapterQuestoes;
import cpa10.simulado.bean.Questao;
import cpa10.simulado.bean.Simulado;
import cpa10.simulado.interfaces.MVP;
import cpa10.simulado.presenter.QuestoesPresenter;

import java.util.ArrayList;

public class ListaQuestoesActivity extends AppCompatActivity implements MVP.ViewImpl {

    /**
     * Intent extra keys: SIMULADO holds the parcelable Simulado, and LABEL_QUESTOES holds the text
     * appended after the hits label in the subtitle.
     */
    public static final String SIMULADO = "SIMULADO";
    public static final String LABEL_QUESTOES = "LABEL_QUESTOES";
    private Simulado mSimulado;
    private String descAcertosTotal;
    private FastScrollRecyclerView recyclerQuestoes;
    /**
     * Static, so one presenter is shared by every instance and outlives recreation; onCreate calls
     * setView each time to point it at the current activity.
     */
    private static MVP.PresenterImpl presenter;

    private AdView mAdViewQuestoes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_questoes);

        pegarReferenciasView();
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdViewQuestoes.loadAd(adRequest);

        iniciaToolbar();

        if(getIntent()!=null){
            // A missing extra leaves its field null, so the presenter may receive a null simulado.
            mSimulado = getIntent().getParcelableExtra(SIMULADO);
            descAcertosTotal = getIntent().getStringExtra(LABEL_QUESTOES);
        }

        if(presenter==null) {
            presenter = new QuestoesPresenter(this);
        }
        presenter.setView(this);
        presenter.listarQuestoes(mSimulado);

    }

    @Override
    protected void onPause() {
        super.onPause();
        mAdViewQuestoes.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAdViewQuestoes.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAdViewQuestoes.destroy();
    }

    private void iniciaToolbar(){
        getSupportActionBar().setTitle(getString(R.string.questoes_simulado));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    /**
     * The up button acts like Back, returning to whatever screen launched this one.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean resultado;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            resultado = true;
        } else {
            resultado = super.onOptionsItemSelected(item);
        }
        return resultado;
    }

    public void pegarReferenciasView() {
        recyclerQuestoes = findViewById(R.id.recycler);
        mAdViewQuestoes = findViewById(R.id.adViewQuestoes);
    }

    @Override
    public void updateQuestoes(ArrayList<Questao> questoes) {
        // Each call builds a new adapter and layout manager, replacing any earlier list instead of
        // updating it.
        AdapterQuestoes adapterQuestoes = new AdapterQuestoes(this, questoes);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerQuestoes.setLayoutManager(llm);
        recyclerQuestoes.setAdapter(adapterQuestoes);
        getSupportActionBar().setSubtitle(getString(R.string.acertos) + "  " + descAcertosTotal);
    }
}
