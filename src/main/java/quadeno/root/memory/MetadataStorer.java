/*
 * Collects entities through store() so that restore() can later remove each collected entity from
 * the world.
 */
package quadeno.root.memory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;

public class MetadataStorer {
	private List<Entity> entities;
	
	public MetadataStorer(){
		this.entities = new ArrayList<>();
	}

	public void store(Entity entity) {
		this.entities.add(entity);
	}

	public void restore() {
		for(Entity entity : entities)
			entity.remove();
	}
}
