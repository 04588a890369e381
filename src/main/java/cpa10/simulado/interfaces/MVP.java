/*
 * Defines the contracts of a model-view-presenter loop for questions. The presenter asks the model
 * to load a simulado's questions, gets them back, and forwards them to its view.
 */
package cpa10.simulado.interfaces;

import android.content.Context;

import cpa10.simulado.bean.Questao;
import cpa10.simulado.bean.Simulado;

import java.util.ArrayList;

public interface MVP {
    public interface ModelImpl {
        void retrieveQuestoes(Context context, Simulado simulado);
    }
    public interface ViewImpl {
        void updateQuestoes(ArrayList<Questao> questaos);
    }
    public interface PresenterImpl {
        /**
         * Callback the model uses to hand the loaded list back, unlike listarQuestoes, which
         * starts the load.
         */
        void retrieveQuestoes(ArrayList<Questao> questaos);
        void listarQuestoes(Simulado simulado);
        void setView(ViewImpl view);
    }
}
