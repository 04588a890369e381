/*
 * Fills a fast-scroll RecyclerView with read-only review rows, one per Questao in the list given
 * at construction. onCreateViewHolder inflates the row layout, and ViewHolder looks up its title,
 * statement and six radio buttons once. onBindViewHolder then writes a question's number and text,
 * clears the buttons and colors them from its answers. The answer the user chose is checked and
 * red, and the correct answer is green. The fast-scroll bubble shows the same 1-based number as
 * the row title.
 */
package cpa10.simulado.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import cpa10.simulado.R;
import cpa10.simulado.bean.Questao;
import cpa10.simulado.bean.Resposta;

import java.util.ArrayList;

public class AdapterQuestoes extends RecyclerView.Adapter<AdapterQuestoes.ViewHolder> implements FastScrollRecyclerView.SectionedAdapter {

    /**
     * Used only to read strings and colors while binding.
     */
    private Context mContext;
    /**
     * Held by reference, not copied; getItemCount and binding read it directly, so changes to the
     * caller's list show once the adapter is notified.
     */
    private ArrayList<Questao> mQuestoes;

    public AdapterQuestoes(Context c, ArrayList<Questao> list) {
        mContext = c;
        mQuestoes = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the layout's params are applied.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_lista_questao, parent, false);

        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.textQuestao.setText(mQuestoes.get(position).getDescricao());
        // The title is 1-based: position 0 shows the questao string followed by " 1".
        holder.textTituloQuestao.setText(mContext.getString(R.string.questao) + " " + String.valueOf(position + 1));
        // Buttons are made non-clickable on every bind, so tapping cannot change the review.
        desativarSelecaoCheck(holder);

        // Holders are recycled between positions, so every check and background is reset before
        // coloring. Without this, an earlier question's pick, red or green would stay on the wrong
        // answer.
        holder.radio1.setChecked(false);
        holder.radio2.setChecked(false);
        holder.radio3.setChecked(false);
        holder.radio4.setChecked(false);
        holder.radio5.setChecked(false);
        holder.radio6.setChecked(false);
        holder.radio1.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        holder.radio2.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        holder.radio3.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        holder.radio4.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        holder.radio5.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        holder.radio6.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));

        // Answer index i maps to button i+1, so only the first six answers are shown; a seventh or
        // later answer matches no case in the switch.
        Resposta r;
        for (int i = 0; i < mQuestoes.get(position).getRespostas().size(); i++) {
            r = mQuestoes.get(position).getRespostas().get(i);

            switch (i + 1) {
                case (1):
                    // Red is set first and green after it. A correct pick therefore ends up
                    // checked and green, while a wrong pick stays red. For example, if the user
                    // chose answer 2 and answer 4 is correct, radio2 is checked and red and radio4
                    // is green.
                    if (r.isRespostaUsuario()) {
                        holder.radio1.setChecked(true);
                        holder.radio1.setBackgroundColor(mContext.getResources().getColor(R.color.red_flat));
                    }
                    if (r.getParametro()) {
                        holder.radio1.setBackgroundColor(mContext.getResources().getColor(R.color.green_flat));
                    }
                    holder.radio1.setText(r.getDescricao());
                    break;
                case (2):
                    if (r.isRespostaUsuario()) {
                        holder.radio2.setChecked(true);
                        holder.radio2.setBackgroundColor(mContext.getResources().getColor(R.color.red_flat));
                    }
                    if (r.getParametro()) {
                        holder.radio2.setBackgroundColor(mContext.getResources().getColor(R.color.green_flat));
                    }
                    holder.radio2.setText(r.getDescricao());
                    break;
                case (3):
                    if (r.isRespostaUsuario()) {
                        holder.radio3.setChecked(true);
                        holder.radio3.setBackgroundColor(mContext.getResources().getColor(R.color.red_flat));
                    }
                    if (r.getParametro()) {
                        holder.radio3.setBackgroundColor(mContext.getResources().getColor(R.color.green_flat));
                    }
                    holder.radio3.setText(r.getDescricao());
                    break;
                case (4):
                    if (r.isRespostaUsuario()) {
                        holder.radio4.setChecked(true);
                        holder.radio4.setBackgroundColor(mContext.getResources().getColor(R.color.red_flat));
                    }
                    if (r.getParametro()) {
                        holder.radio4.setBackgroundColor(mContext.getResources().getColor(R.color.green_flat));
                    }
                    holder.radio4.setText(r.getDescricao());
                    break;
                case (5):
                    if (r.isRespostaUsuario()) {
                        holder.radio5.setChecked(true);
                        holder.radio5.setBackgroundColor(mContext.getResources().getColor(R.color.red_flat));
                    }
                    if (r.getParametro()) {
                        holder.radio5.setBackgroundColor(mContext.getResources().getColor(R.color.green_flat));
                    }
                    holder.radio5.setText(r.getDescricao());
                    break;
                case (6):
                    if (r.isRespostaUsuario()) {
                        holder.radio6.setChecked(true);
                        holder.radio6.setBackgroundColor(mContext.getResources().getColor(R.color.red_flat));
                    }
                    if (r.getParametro()) {
                        holder.radio6.setBackgroundColor(mContext.getResources().getColor(R.color.green_flat));
                    }
                    holder.radio6.setText(r.getDescricao());
                    break;
            }
        }
    }

    /**
     * Turns off clicking and the selected state on all six buttons; the caller handles the checked
     * state separately.
     */
    private void desativarSelecaoCheck(ViewHolder holder) {
        holder.radio1.setClickable(false);
        holder.radio1.setSelected(false);
        holder.radio2.setClickable(false);
        holder.radio2.setSelected(false);
        holder.radio3.setClickable(false);
        holder.radio3.setSelected(false);
        holder.radio4.setClickable(false);
        holder.radio4.setSelected(false);
        holder.radio5.setClickable(false);
        holder.radio5.setSelected(false);
        holder.radio6.setClickable(false);
        holder.radio6.setSelected(false);
    }

    @Override
    public int getItemCount() {
        return mQuestoes.size();
    }

    /**
     * Sections use the same 1-based numbers as the row titles; for example, position 9 shows 10 in
     * the scroll bubble.
     */
    @NonNull
    @Override
    public String getSectionName(int position) {
        return String.valueOf(position + 1);
    }

    /**
     * Caches the row's views so findViewById runs once per inflated row, not on every bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public AppCompatRadioButton radio1;
        public AppCompatRadioButton radio2;
        public AppCompatRadioButton radio3;
        public AppCompatRadioButton radio4;
        public AppCompatRadioButton radio5;
        public AppCompatRadioButton radio6;
        public TextView textTituloQuestao;
        public TextView textQuestao;

        public ViewHolder(View itemView) {
            super(itemView);
            radio1 = itemView.findViewById(R.id.radio1);
            radio2 = itemView.findViewById(R.id.radio2);
            radio3 = itemView.findViewById(R.id.radio3);
            radio4 = itemView.findViewById(R.id.radio4);
            radio5 = itemView.findViewById(R.id.radio5);
            radio6 = itemView.findViewById(R.id.radio6);
            textTituloQuestao = itemView.findViewById(R.id.textTituloQuestao);
            textQuestao = itemView.findViewById(R.id.textQuestao);
        }
    }
}
