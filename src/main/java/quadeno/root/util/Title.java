package quadeno.root.util;

import org.bukkit.entity.Player;

public class Title {
	/**
	 * Shows the title and, when it is not null, the subtitle; '&' colour codes become '§'. The 1.8.8
	 * API keeps the client's own fade and stay times, so the ones given are not sent.
	 */
	@SuppressWarnings("deprecation")
	public static void sendTitle(Player p, int fadeIn, int stay, int fadeOut, String title, String subtitle) {
		p.sendTitle(title.replace("&", "§"), subtitle == null ? null : subtitle.replace("&", "§"));
	}
}
