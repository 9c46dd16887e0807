package com.calterel.ui.scene.sceneDetails;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import com.calterel.R;
import com.calterel.commons.utils.SceneUtil;
import com.calterel.services.database.Database;
import com.calterel.services.models.common.Scene;
import com.calterel.ui.common.BaseActivity;
import com.calterel.ui.scene.sceneDetails.SceneDetailsFragments.SceneDefinitionFragment;

/**
 * Host of SceneDefinitionFragment. Started with "sceneId" for a stored scene (edit) or with
 * "sceneName" for a new one; the fragment reads the scene through getScene() (null when new) and
 * looks up the save button, name, status text and switch of this layout itself.
 */
public class SceneDetailsActivity extends BaseActivity {

    @BindView(R.id.sceneNameTextView)
    TextView sceneNameTextView;

    @BindView(R.id.sceneStatusTextView)
    TextView sceneStatusTextView;

    @BindView(R.id.switch1)
    SwitchCompat switchScene;

    Scene scene;

    @Override
    public int getLayout() {
        return R.layout.activity_scene_details;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String sceneId = getIntent().getStringExtra(SceneUtil.SCENE_ID_INTENT_KEY);
        // An unknown id leaves scene null, so the page opens as new, named from the "sceneName"
        // extra.
        if (sceneId != null)
            scene = Database.getScene(sceneId);

        if (scene != null) {
            sceneNameTextView.setText(scene.getName());
            switchScene.setChecked(scene.isOn());
        } else {
            sceneNameTextView.setText(getIntent().getStringExtra(SceneUtil.SCENE_NAME_INTENT_KEY));
        }

        // The status text follows the switch, which the fragment toggles for a stored scene and
        // forces on for a new one.
        setStatusText(switchScene.isChecked());
        // Set after the initial text, so later toggles by the user or the fragment update it.
        switchScene.setOnCheckedChangeListener((buttonView, isChecked) -> setStatusText(isChecked));

        // Only one fragment is added: the device adapters take the first fragment of the manager.
        if (savedInstanceState == null) {
            // On recreation the fragment manager restores the fragment, and adding it again would
            // make two.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, new SceneDefinitionFragment())
                    .commit();
        }
    }

    private void setStatusText(boolean on) {
        sceneStatusTextView.setText(on ? R.string.label_scene_status_on : R.string.label_scene_status_off);
    }

    /**
     * Null for a new scene or an id not found in Database.
     */
    public Scene getScene() {
        return scene;
    }

    /**
     * Exposed so the fragment can toggle it; the status text follows through the listener.
     */
    public SwitchCompat getSwitchScene() {
        return switchScene;
    }
}
