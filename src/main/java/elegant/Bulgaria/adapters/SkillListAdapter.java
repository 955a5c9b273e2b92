/*
 * Reads every stored skill from DatabaseHelper once, in the constructor, into a list that feeds a
 * RecyclerView, and each row shows a skill's name and experience text. The cursor and database are
 * closed before the constructor returns, so the list is a snapshot and later database changes
 * appear only in a newly built adapter.
 */
package elegant.Bulgaria.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import elegant.Bulgaria.helpers.DatabaseHelper;
import elegant.Bulgaria.models.Skill;
import elegant.Pakistan.R;

import java.util.ArrayList;

public class SkillListAdapter extends RecyclerView.Adapter<SkillListAdapter.SkillViewHolder> {

    private final ArrayList<Skill> skills;

    public SkillListAdapter(Context context) {
        DatabaseHelper db = new DatabaseHelper(context);
        skills = new ArrayList<>();
        // Each row is read by column position: 0 as the int id, 1 and 2 as strings, so the query's
        // column order must match the Skill constructor's argument order.
        Cursor cursor = db.getSkills();
        // moveToNext starts before the first row, so each row is read exactly once and an empty
        // result leaves the list empty.
        while (cursor.moveToNext()) {
            Skill skill = new Skill(cursor.getInt(0), cursor.getString(1), cursor.getString(2));
            skills.add(skill);
        }
        cursor.close();
        db.close();
    }

    @Override
    public int getItemCount() {
        return skills.size();
    }

    @Override
    public void onBindViewHolder(SkillViewHolder holder, int position) {
        holder.skillTitle.setText(skills.get(position).getName());
        holder.skillExperience.setText(skills.get(position).getExperience());
    }

    @Override
    public SkillViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_skill, viewGroup, false);
        return new SkillViewHolder(view);
    }

    class SkillViewHolder extends RecyclerView.ViewHolder {

        final TextView skillTitle;
        final TextView skillExperience;

        SkillViewHolder(View skillView) {
            super(skillView);
            skillTitle = skillView.findViewById(R.id.skill);
            skillExperience = skillView.findViewById(R.id.experience);
        }
    }
}
