/*
 * Binds three hand-built questions in turn to a single AdapterQuestoes ViewHolder and checks each
 * radio's checked state and color. Reusing the same holder shows that the red and green from one
 * bind are cleared on the next.
 */
package cpa10.simulado.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cpa10.simulado.R;
import cpa10.simulado.bean.Questao;
import cpa10.simulado.bean.Resposta;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdapterQuestoesTest {

    /**
     * Builds a question with four answers. correta and escolhida are indexes 0 to 3, and an
     * escolhida of -1 leaves every answer unpicked.
     */
    private static Questao questao(int correta, int escolhida) {
        ArrayList<Resposta> respostas = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            Resposta resposta = new Resposta();
            resposta.setDescricao("Resposta " + i);
            resposta.setParametro(i == correta);
            resposta.setRespostaUsuario(i == escolhida);
            respostas.add(resposta);
        }
        Questao questao = new Questao();
        questao.setDescricao("Questão");
        questao.setRespostas(respostas);
        return questao;
    }

    /**
     * Casts the background to ColorDrawable. A radio that was not painted is expected to have
     * color 0 (transparent), and any other drawable type fails the cast.
     */
    private static int cor(RadioButton radio) {
        return ((ColorDrawable) radio.getBackground()).getColor();
    }

    @Test
    public void escolhaErradaFicaVermelhaECertaVerdeMesmoNoHolderReaproveitado() {
        // The application context is wrapped in an AppCompat theme so the item layout can be
        // inflated.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat_Light_DarkActionBar);
        int vermelho = context.getResources().getColor(R.color.red_flat);
        int verde = context.getResources().getColor(R.color.green_flat);
        AdapterQuestoes adapter = new AdapterQuestoes(context, new ArrayList<>(Arrays.asList(questao(2, 0), questao(1, 1), questao(0, -1))));
        AdapterQuestoes.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);

        adapter.onBindViewHolder(holder, 0);
        assertTrue(holder.radio1.isChecked());
        assertEquals(vermelho, cor(holder.radio1));
        assertEquals(verde, cor(holder.radio3));
        assertEquals(0, cor(holder.radio2));
        assertFalse(holder.radio2.isClickable());

        // The same holder is now bound to question 1, whose pick at index 1 is correct. The red on
        // radio1 and the green on radio3 from the first bind must be gone.
        adapter.onBindViewHolder(holder, 1);
        assertTrue(holder.radio2.isChecked());
        assertEquals(verde, cor(holder.radio2));
        assertEquals(0, cor(holder.radio1));
        assertEquals(0, cor(holder.radio3));
        // Position 1 shows as Questão 2, so titles count from one.
        assertEquals("Questão 2", holder.textTituloQuestao.getText().toString());

        // A question left unanswered shows no pick.
        adapter.onBindViewHolder(holder, 2);
        assertFalse(holder.radio2.isChecked());
        assertEquals(verde, cor(holder.radio1));
    }
}
