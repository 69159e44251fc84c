// Stand-in for the host platform's form plugin base class.
package kd.bos.form.plugin;

import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import kd.bos.form.control.Control;

public abstract class AbstractFormPlugin {

    private final Model model = new Model();
    private final Set<String> clickKeys = new HashSet<>();

    public void registerListener(EventObject event) {
    }

    public void click(EventObject evt) {
    }

    public void addClickListeners(String... keys) {
        for (String key : keys) {
            clickKeys.add(key);
        }
    }

    public Model getModel() {
        return model;
    }

    /** The host's click of the control with this key; it reaches click only when the key was registered. */
    public void clickControl(String key) {
        if (clickKeys.contains(key)) {
            click(new EventObject(new Control(key)));
        }
    }

    /** The form's field values by field key. */
    public static class Model {
        private final Map<String, Object> values = new HashMap<>();

        public Object getValue(String key) {
            return values.get(key);
        }

        public void setValue(String key, Object value) {
            values.put(key, value);
        }
    }
}
