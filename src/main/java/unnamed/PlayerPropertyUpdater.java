/*
 * A listener event that pushes one PlayerState field to a PlayerListener, with the field and the
 * listener method chosen by kind. The state is captured when the event is built, but its fields
 * are read in invoke. The value sent is therefore whatever the state holds at call time. Kinds 0
 * to 20 map to fixed fields. Any other kind, negative ones included, falls to the default and
 * sends field A.
 */
package unnamed;

public final class PlayerPropertyUpdater implements ListenerEvent {
  public final int kind;
  public final PlayerState state;

  public PlayerPropertyUpdater(PlayerState state, int kind) {
    this.kind = kind;
    this.state = state;
  }

  @Override
  public void invoke(Object arg) {
    int kind = this.kind;
    PlayerState state = this.state;
    PlayerListener player = (PlayerListener) arg;

    switch (kind) {
      case 0:
        player.d(state.z);
        break;
      case 1:
        player.V(state.x);
        break;
      case 2:
        player.S(state.g);
        break;
      case 3:
        player.f(state.h);
        break;
      case 4:
        player.m(state.i);
        break;
      case 5:
        player.s(state.m);
        break;
      case 6:
        player.F(state.n);
        break;
      case 7:
        player.A(state.q);
        break;
      case 8:
        player.j(state.p);
        break;
      case 9:
        // Kind 9 sends the value inside r, while kind 10 sends the r object itself.
        player.v(state.r.value);
        break;
      case 10:
        player.J(state.r);
        break;
      case 11:
        player.w(state.s);
        break;
      case 12:
        // The only case that passes two fields at once.
        player.p(state.t, state.u);
        break;
      case 13:
        player.a(state.l);
        break;
      case 14:
        player.q(state.C);
        break;
      case 15:
        player.O(state.D);
        break;
      case 16:
        player.U(state.E);
        break;
      case 17:
        player.B(state.G);
        break;
      case 18:
        player.K(state.F);
        break;
      case 19:
        player.N(state.B);
        break;
      case 20:
        player.C(state.y);
        break;
      default:
        player.k(state.A);
        break;
    }
  }
}
