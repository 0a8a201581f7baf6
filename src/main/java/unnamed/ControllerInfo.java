/*
 * Identifies a connected controller by its remote user details, version, calling uid, trust flag,
 * callback and connection hints. Equality and hashing look only at the callback and the remote
 * user. toString prints only the package name and uid of the remote user.
 */
package unnamed;

import android.os.Bundle;

import java.util.Objects;

public final class ControllerInfo
{
    public final RemoteUser remoteInfo;

    public final boolean trusted;

    public final ControllerCallback callback;

    public final Bundle connectionHints;

    public final int version;

    public final int callingUid;

    public ControllerInfo(
        RemoteUser remoteInfo, 
        int version, 
        int callingUid, 
        boolean trusted, 
        ControllerCallback callback, 
        Bundle connectionHints
    )
    {
        super();

        this.remoteInfo = remoteInfo;
        this.version = version;
        this.callingUid = callingUid;
        this.trusted = trusted;
        this.callback = callback;
        this.connectionHints = connectionHints;
    }

    @Override
    public final boolean equals(Object other)
    {
        // Also rejects null, because instanceof is false for null.
        if (!(other instanceof ControllerInfo)) {
            return false;
        } else if (this == other) {
            return true;
        }

        ControllerCallback callback = this.callback;

        ControllerCallback otherCallback = ((ControllerInfo)other).callback;

        // When both callbacks are null, the remote user decides equality. Otherwise the callbacks
        // alone decide, so one null and one non-null callback are never equal.
        return(callback == null && otherCallback == null) 
        ? this.remoteInfo.equals(((ControllerInfo)other).remoteInfo) 
        : Objects.equals(callback, otherCallback);
    }

    @Override
    public final int hashCode()
    {
        ControllerCallback callback = this.callback;
        RemoteUser remoteInfo = this.remoteInfo;

        return Objects.hash(new Object[] { callback, remoteInfo });
    }

    @Override
    public final String toString()
    {
        StringBuilder sb = new StringBuilder("ControllerInfo {pkg=");
        
        // Needs remoteInfo and its info to be non-null, or toString throws.
        String packageName = this.remoteInfo.info.packageName;
        
        sb.append(packageName);
        sb.append(", uid=");
        int uid = this.remoteInfo.info.uid;
        sb.append(uid);
        sb.append('}');

        return sb.toString();
    }
}
