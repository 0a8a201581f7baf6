/*
 * Links a node to a HostState while it is attached. Attaching marks the node as the host's owner
 * and, when a callback exists, starts an observation job. Detaching undoes both.
 */
package unnamed;

public final class AttachmentController extends NodeBase
{
    public final HostState host;

    public ObservationJob job;

    public AttachmentController(HostState host)
    {
        super();

        this.host = host;
    }

    @Override
    public final void onAttach()
    {
        HostState host = this.host;
        host.owner = this;

        // Observation is only started when the host has a callback to notify
        if (host.callback != null) {
            job = ReadObserver.observe(this, new IndexedAction(6, this, host));
        }
    }

    @Override
    public final void onDetach()
    {
        HostState host = this.host;

        // Ownership is cleared only if no other controller has taken it since this one attached.
        if (host.owner == this) {
            host.owner = null;
        }

        ObservationJob job = this.job;

        if (job != null) {
            job.dispose();
        }

        // The field is nulled so that a later detach does not dispose the same job twice.
        this.job = null;
    }
}
