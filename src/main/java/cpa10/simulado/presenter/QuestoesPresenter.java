/*
 * Connects a view to a QuestoesModel that the presenter creates for itself. listarQuestoes starts
 * an asynchronous load, and the model's callback retrieveQuestoes passes the loaded list on to the
 * view.
 */
package cpa10.simulado.presenter;

import android.content.Context;

import cpa10.simulado.bean.Questao;
import cpa10.simulado.bean.Simulado;
import cpa10.simulado.interfaces.MVP;
import cpa10.simulado.model.QuestoesModel;

import java.util.ArrayList;

public class QuestoesPresenter implements MVP.PresenterImpl {

    private Context mContext;
    private MVP.ModelImpl model;
    private MVP.ViewImpl view;

    public QuestoesPresenter(Context c) {
        this.mContext = c;
        // Passing this lets the model call back into the presenter when loading finishes.
        this.model = new QuestoesModel(this);
    }
    @Override
    public void setView(MVP.ViewImpl view) {
        this.view = view;
    }

    @Override
    public void retrieveQuestoes(ArrayList<Questao> questaos) {
        // setView must be called before a load completes, otherwise view is still null here.
        view.updateQuestoes(questaos);
    }

    @Override
    public void listarQuestoes(Simulado simulado) {
        model.retrieveQuestoes(mContext,simulado);
    }
}
