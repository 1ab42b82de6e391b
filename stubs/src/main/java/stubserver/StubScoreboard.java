// Stand-in for the Bukkit server API (Spigot 1.8.8), the server side: only what QuadeNo and the console server call.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;

public class StubScoreboard implements Scoreboard {
	class StubObjective implements Objective {
		private final String name;
		private String displayName;
		private DisplaySlot slot;
		final Map<String, Integer> scores = new ConcurrentHashMap<String, Integer>();

		StubObjective(String name) {
			this.name = name;
			this.displayName = name;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public String getDisplayName() {
			return displayName;
		}

		@Override
		public void setDisplayName(String displayName) {
			this.displayName = displayName;
		}

		/**
		 * One objective at a time holds a slot, as in Minecraft.
		 */
		@Override
		public void setDisplaySlot(DisplaySlot slot) {
			for(StubObjective o : objectives.values())
				if(o.slot == slot) o.slot = null;
			this.slot = slot;
		}

		@Override
		public Score getScore(final String entry) {
			return new Score() {
				@Override
				public int getScore() {
					Integer score = scores.get(entry);
					return score == null ? 0 : score;
				}

				@Override
				public void setScore(int score) {
					scores.put(entry, score);
				}
			};
		}

		@Override
		public void unregister() {
			// The objective keeps working after this, whereas Bukkit throws IllegalStateException
			// on calls to an unregistered objective.
			objectives.remove(name);
		}

		/**
		 * The entries as the sidebar shows them, highest score first.
		 */
		List<String> lines() {
			List<Map.Entry<String, Integer>> entries = new ArrayList<Map.Entry<String, Integer>>(scores.entrySet());
			entries.sort((a, b) -> b.getValue() - a.getValue());
			List<String> lines = new ArrayList<String>();
			for(Map.Entry<String, Integer> e : entries)
				lines.add(e.getKey() + " " + e.getValue());
			return lines;
		}
	}

	private final Map<String, StubObjective> objectives = new ConcurrentHashMap<String, StubObjective>();

	@Override
	public Objective registerNewObjective(String name, String criteria) {
		// The criteria argument is ignored, so every objective acts like a dummy one whose scores
		// change only through setScore.
		if(name.length() > 16) throw new IllegalArgumentException("The name '" + name + "' is longer than the limit of 16 characters");
		StubObjective objective = new StubObjective(name);
		if(objectives.putIfAbsent(name, objective) != null) throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
		return objective;
	}

	@Override
	public Objective getObjective(DisplaySlot slot) {
		for(StubObjective o : objectives.values())
			if(o.slot == slot) return o;
		return null;
	}
}
