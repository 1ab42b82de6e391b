package quadeno.root;

/**
 * The plug-in's permission nodes, as plugin.yml declares them.
 */
public enum Permission {
	COMMAND("quadeno.command"),
	LIST("quadeno.list"),
	START_ITEM("quadeno.start"),
	SETUP("quadeno.setup"),
	SIGN("quadeno.sign"),
	BYPASS_COMMAND_USE("quadeno.bypass"),
	;
	
	private String node;
	
	private Permission(String node) {
		this.node = node;
	}
	
	public String get() {
		return node;
	}
}
