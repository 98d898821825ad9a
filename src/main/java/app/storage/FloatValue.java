/*
 * Mutable float holder whose value is 0.0f until setValue is called.
 */
package app.storage;

public class FloatValue {

    private float value;

    public FloatValue() {
    }

    public float getValue() {
        return this.value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
