/*
 * Converts platform orientation attribute ints to OrientationLock values and checks whether an int
 * names a concrete lock.
 */
package unnamed;

import expo.modules.screenorientation.enums.OrientationAttr;
import expo.modules.screenorientation.enums.OrientationLock;
import expo.modules.screenorientation.enums.InvalidOrientationException;

import java.util.NoSuchElementException;

public final class OrientationMapper {
    public static final OrientationLock fromAttrValue(int attr) {
        OrientationAttr reduce;
        OrientationAttr.Companion.getClass();
        try {
            OrientationAttr[] orientationAttrArrValues = OrientationAttr.values();
            int length = orientationAttrArrValues.length;
            int i = 0;
            // Linear search over all attributes; the first matching value wins, and no match
            // raises the exception caught below.
            while (true) {
                if (i >= length) {
                    throw new NoSuchElementException("Array contains no element matching the predicate.");
                }
                OrientationAttr orientationAttr = orientationAttrArrValues[i];
                if (orientationAttr.getValue() == attr) {
                    reduce = orientationAttr;
                    break;
                }
                i++;
            }
        } catch (NoSuchElementException unused) {
            // Turns the lookup miss into InvalidOrientationException with a message built around
            // attr.
            throw new InvalidOrientationException(Messages.format(attr, "Platform orientation ", " is not a valid Android orientation attr"));
        }
        return reduce.toOrientationLock$expo_screen_orientation_release();
    }

    public static final boolean isKnownLockValue(int lockValue) {
        for (OrientationLock orientationLock : OrientationLock.values()) {
            if (orientationLock.getValue() == lockValue) {
                // A value that matches a lock but equals Other's or Unknown's value is rejected;
                // for example, Other's own value gives false, as does a value matching no lock
                // after the loop.
                return (lockValue == OrientationLock.Other.getValue() || lockValue == OrientationLock.Unknown.getValue()) ? false : true;
            }
        }
        return false;
    }
}
