/*
 * Holds one int and a kind code and applies that int to whatever object its interface methods
 * receive; the kind picks which setter runs. The first constructor fixes kind 0 and the third
 * fixes kind 5. Only the second lets a caller choose the kind, so it is the only way to reach the
 * kind-specific branches.
 */
package unnamed;

import android.os.Bundle;

public final class IntSetter implements Setter, Mapper, Action, UpdateListener {
    public final int value;
    public final int kind;

    public IntSetter(Holder holder, int value, UpdateCallback callback, UpdateCallback otherCallback) {
        this.kind = 0;
        this.value = value;
    }

    public IntSetter(int value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    public IntSetter(int value, Owner owner, Bundle bundle, Bundle bundle2) {
        this.kind = 5;
        this.value = value;
    }

    /**
     * Kinds 6, 7 and 8 call setCount, setIndex and setFlag. Every other kind, including 0 and 5
     * from the other constructors, calls setDirty.
     */
    @Override
    public void accept(Object obj) {
        int kind = this.kind;
        int value = this.value;
        Receiver receiver = (Receiver) obj;
        switch (kind) {
            case 6:
                receiver.setCount(value);
                return;
            case 7:
                receiver.setIndex(value);
                return;
            case 8:
                receiver.setFlag(value);
                return;
            default:
                receiver.setDirty(value);
                return;
        }
    }

    @Override
    public Object apply(Object obj) {
        Integer numBoxed = (Integer) obj;
        return this.value;
    }

    @Override
    public void invoke(Object obj) {
        int kind = this.kind;
        int value = this.value;
        switch (kind) {
            case 0:
                {
                    IntValueTarget target = (IntValueTarget) obj;
                    target.getClass();
                    target.setValue(value);
                    return;
                }
            case 1:
                ((Updater) obj).update(value);
                return;
            case 2:
                ((Updater) obj).replace(value);
                return;
            default:
                ((Updater) obj).update(value);
                return;
        }
    }

    @Override
    public void onUpdate(UpdateTarget target) {
        if (target.isAttached() && target.listeners.get(this.value) != null) {
            Notifier.notifyChange();
        }
    }
}
