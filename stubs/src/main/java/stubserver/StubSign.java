// Stand-in for the Bukkit server API (Spigot 1.8.8), the server side: only what QuadeNo and the console server call.
package stubserver;

import org.bukkit.block.Sign;

public class StubSign extends StubBlockState implements Sign {
	private final String[] lines;

	StubSign(StubBlock block) {
		super(block);
		lines = block.cell().lines.clone();
	}

	@Override
	public String[] getLines() {
		return lines;
	}

	@Override
	public String getLine(int index) {
		return lines[index];
	}

	@Override
	public void setLine(int index, String line) {
		lines[index] = line;
	}

	@Override
	public boolean update() {
		if(!super.update()) return false;
		block.cell().lines = lines.clone();
		return true;
	}
}
