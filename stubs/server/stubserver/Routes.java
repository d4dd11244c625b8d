// Part of the stand-in hospital platform server (stubs/server), because the real platform can't be
// had here. Each area registers its routes in its own class; HospitalServer lists them.
package stubserver;

public interface Routes {
	void register(Router r, Store s);
}
