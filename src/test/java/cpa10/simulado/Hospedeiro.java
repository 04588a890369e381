package cpa10.simulado;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import cpa10.simulado.activity.InicioActivity;
import cpa10.simulado.bean.Questao;
import cpa10.simulado.helper.CpaDezOpenHelper;
import cpa10.simulado.negocio.SimuladosNegocio;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * The host's part, as Android plays it: starts InicioActivity, runs the app's background tasks and
 * the main looper until both are idle, and does what a user does on the screen.
 */
public final class Hospedeiro {

    private static final PausedExecutorService TAREFAS = new PausedExecutorService();
    private static final int[] RADIOS = {R.id.radio1, R.id.radio2, R.id.radio3, R.id.radio4, R.id.radio5, R.id.radio6};

    private Hospedeiro() {
    }

    public static InicioActivity iniciar() {
        InicioActivity activity = abrir().get();
        esperar();
        return activity;
    }

    /** Starts InicioActivity and leaves the tasks that it started waiting to run. */
    public static ActivityController<InicioActivity> abrir() {
        ShadowPausedAsyncTask.overrideExecutor(TAREFAS);
        return Robolectric.buildActivity(InicioActivity.class).setup();
    }

    /** A fresh install, with the first simulado built from the dialog that the import ends on. */
    public static InicioActivity iniciarComSimulado() {
        InicioActivity activity = iniciar();
        clicarDialogo(DialogInterface.BUTTON_POSITIVE);
        return activity;
    }

    public static void esperar() {
        do {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        } while (TAREFAS.runAll() > 0 || !shadowOf(getMainLooper()).isIdle());
    }

    public static AlertDialog dialogo() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static String tituloDialogo() {
        return ((TextView) dialogo().findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    public static void clicarDialogo(int botao) {
        dialogo().getButton(botao).performClick();
        esperar();
    }

    public static void clicar(Activity activity, int id) {
        activity.findViewById(id).performClick();
        esperar();
    }

    /** The action bar's menu, as the user sees it. */
    public static Menu menu(Activity activity) {
        return ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
    }

    public static void escolherNoMenu(Activity activity, int id) {
        menu(activity).performIdentifierAction(id, 0);
        esperar();
    }

    public static String texto(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks the correct answer of the question on screen, or a wrong one, and taps Responder. */
    public static void responder(Activity activity, boolean certa) throws Exception {
        SimuladosNegocio negocio = new SimuladosNegocio(activity);
        Map<String, Questao> questoes = new HashMap<>();
        for (Questao questao : negocio.listarQuestoesSimulado(negocio.buscarSimuladoAtivo())) {
            questoes.put(questao.getDescricao(), questao);
        }
        activity.findViewById(RADIOS[escolha(questoes.get(texto(activity, R.id.textQuestao)), certa)]).performClick();
        clicar(activity, R.id.buttonResponder);
    }

    /** The index of the question's correct answer, or of its first wrong one. */
    public static int escolha(Questao questao, boolean certa) {
        int escolha = 0;
        while (questao.getRespostas().get(escolha).getParametro() != certa) {
            escolha++;
        }
        return escolha;
    }

    /**
     * Answers every question left in the active simulado, the first certas of them correctly,
     * and stops on the last one, whose button then reads Finalizar.
     */
    public static void responderTodas(Activity activity, int certas) throws Exception {
        String proximo = activity.getString(R.string.proximo);
        for (int i = 0; ; i++) {
            responder(activity, i < certas);
            if (!proximo.equals(texto(activity, R.id.buttonResponder))) {
                return;
            }
            clicar(activity, R.id.buttonResponder);
        }
    }

    public static InicioActivity finalizarSimulado(int certas) throws Exception {
        InicioActivity activity = iniciarComSimulado();
        responderTodas(activity, certas);
        clicar(activity, R.id.buttonResponder);
        return activity;
    }

    public static long contar(Context context, String sql, String... valores) {
        SQLiteDatabase db = new CpaDezOpenHelper(context).getReadableDatabase();
        try {
            return DatabaseUtils.longForQuery(db, sql, valores);
        } finally {
            db.close();
        }
    }
}
