// Part of the stand-in hospital platform server (stubs/server), because the real platform can't be
// had here. Thrown by a handler: the reply is {"code":1,"msg":message}.
package stubserver;

public class Fail extends RuntimeException {
	public Fail(String message) {
		super(message);
	}
}
