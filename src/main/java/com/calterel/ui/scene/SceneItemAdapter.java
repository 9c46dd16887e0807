/*
 * Renders the scene list it is given, one row per scene. Its add, remove and update methods change
 * that same list and notify the RecyclerView. Row controls forward to SceneFragment: the switch
 * calls the presenter's setSceneStatus, the settings menu opens the remove or rename dialog, and
 * tapping the card opens SceneDetailsActivity with a "sceneId" extra.
 */
package com.calterel.ui.scene;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.calterel.R;
import com.calterel.services.models.common.Scene;
import com.calterel.ui.scene.sceneDetails.SceneDetailsActivity;

import java.util.ArrayList;

public class SceneItemAdapter extends RecyclerView.Adapter<SceneItemViewHolder> {


    private Activity context;
    /**
     * The same list reference the fragment passes in; this adapter changes it directly.
     */
    private ArrayList<Scene> scenes;
    private SceneFragment sceneFragment;

    public SceneItemAdapter(Activity context, SceneFragment sceneFragment, ArrayList<Scene> scenes) {
        this.context = context;
        this.scenes = scenes;
        this.sceneFragment = sceneFragment;
    }

    /**
     * Removes each entry whose id matches and notifies its position, then rebinds all remaining
     * rows.
     */
    public void removeScene(String id) {

        for (int i = 0; i < this.scenes.size(); i++) {

            if (id.equals(this.scenes.get(i).getId())) {


                scenes.remove(scenes.get(i));
                Log.e("removeScene", " size " + this.scenes.size());
                this.notifyItemRemoved(i);

            }
        }
        // Row click listeners capture their bind-time position, so the remaining rows are rebound
        // to refresh those positions after a removal.
        notifyItemRangeChanged(0,scenes.size());
    }

    /**
     * A scene whose id is already listed is handed to updateScene; otherwise it is appended, so
     * with 2 scenes a new id goes in at position 2.
     */
    public void addScene(Scene scene) {

        ArrayList<String> sceneIds = new ArrayList<>();
        for (int i = 0; i < scenes.size(); i++) {
            sceneIds.add(scenes.get(i).getId());
        }
        if (sceneIds.contains(scene.getId())) {
            updateScene(scene);

        } else {

            Log.e("addedScene", " size " + scenes.size());
            scenes.add(scene);
            this.notifyItemInserted(scenes.size() - 1);
            notifyItemRangeChanged(0,scenes.size());
        }

    }

    /**
     * Copies only the on flag and the name onto each entry with a matching id; the entry's other
     * fields stay as they were.
     */
    public void updateScene(Scene scene){
       for(int i = 0; i < scenes.size();i++){
           if(scene.getId().equals(scenes.get(i).getId())){
               scenes.get(i).setOn(scene.isOn());
               scenes.get(i).setName(scene.getName());
               this.notifyItemChanged(i);
               Log.e("updateScene1", " size " + scenes.size());
           }
       }
        Log.e("updateScene2", " size " + scenes.size());


    }


    @Override
    public SceneItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SceneItemViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.view_item_scene, parent, false));
    }

    @Override
    public void onBindViewHolder(SceneItemViewHolder holder, int position) {
        holder.sceneName.setText(scenes.get(position).getName());
        holder.sceneStatusSwitch.setChecked(scenes.get(position).isOn());

        holder.sceneStatusSwitch.setOnClickListener(e -> {
            // Sends the inverse of the stored state without reading the switch, and the list
            // changes only when the update callback arrives.
            sceneFragment.getPresenter().setSceneStatus(scenes.get(position).getId(), !scenes.get(position).isOn());

        });

        if (scenes.get(position).isOn()) {
            holder.sceneStatusText.setText(context.getResources().getString(R.string.label_scene_status_on));

        } else {
            holder.sceneStatusText.setText(context.getResources().getString(R.string.label_scene_status_off));
        }


        holder.settingsButton.setOnClickListener(v -> {
            Log.e("SettingsClicked", "true");

            PopupMenu popupMenu = new PopupMenu(context, holder.settingsButton);
            popupMenu.getMenuInflater().inflate(R.menu.menu_scene_settings, popupMenu.getMenu());

            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {

                    // Any other item id is ignored, and the click is still reported as handled.
                    switch (item.getItemId()) {
                        case R.id.action_remove:
                            sceneFragment.showSceneRemoveDialog(scenes.get(position).getId());
                            break;
                            case R.id.action_change_name:
                            sceneFragment.showSceneNameDialog(scenes.get(position).getId());
                            break;
                    }
                    return true;
                }
            });

            popupMenu.show();

        });

        holder.sceneCard.setOnClickListener(v -> {
            Intent intent = new Intent(context, SceneDetailsActivity.class);
            // The details screen receives "sceneId" here, while the add flow passes "sceneName"
            // instead.
            intent.putExtra("sceneId", scenes.get(position).getId());
            context.startActivity(intent);
        });

    }

    @Override
    public int getItemCount() {
        return scenes.size();
    }
}
