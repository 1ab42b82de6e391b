/*
 * Models a box of blocks between two corner locations in one world. It answers block count,
 * membership, lowest Y, material replacement, iteration and random standing spots. Each public
 * method passes both corners' block coordinates to a private helper. The helper first sorts each
 * axis into a min and a max, so the corners may come in any order and both bounds are inclusive.
 * The world is taken from the first corner, and one Random per region drives the random picks.
 */
package quadeno.root.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.apache.commons.lang.Validate;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;

public class Region {
	
	private Location loc1;
	private Location loc2;
	private World world;
	private Random random;
	
	/**
	 * Validate.notNull throws IllegalArgumentException with the given text when either corner is
	 * null.
	 */
	public Region(Location pos1, Location pos2){
		Validate.notNull(pos1, "Location cannot be null");
		Validate.notNull(pos2, "Location cannot be null");
		// throws if the two locations are in different worlds
		pos1.distance(pos2);
		// The corners are stored as given, not normalized; each helper orders them when it is
		// called.
		this.loc1 = pos1;
		this.loc2 = pos2;
		this.world = loc1.getWorld();
		this.random = new Random();
	}
	
	public Location getpos1(){
		return loc1;
	}
	
	public Location getpos2(){
		return loc2;
	}
	
	public World getWorld(){
		return world;
	}
	
	/**
	 * The helper counts by looping over every block, so cost grows with volume. Corners (0,0,0)
	 * and (2,1,0) give 3*2*1 = 6.
	 */
	public int blocksCount(){
		return countBlocks(world, loc1.getBlockX(), loc1.getBlockY(), loc1.getBlockZ(), loc2.getBlockX(), loc2.getBlockY(), loc2.getBlockZ() );
	}
	
	/**
	 * A location in another world is rejected first. Otherwise its floored block coordinates must
	 * lie within the inclusive bounds on all three axes, so x 2.9 counts as block 2.
	 */
	public boolean contains(Location loc){
		if( ! loc.getWorld().equals(world) ) return false;
		return checkContains(loc1.getBlockX(), loc1.getBlockY(), loc1.getBlockZ(), loc2.getBlockX(), loc2.getBlockY(), loc2.getBlockZ(),loc );
	}

	/**
	 * Uses the corners' block Y values, so this is the bottom layer of the box whichever corner is
	 * lower.
	 */
	public int getLowestLevel() {
		int y1 = loc1.getBlockY();
        int y2 = loc2.getBlockY();
        return Math.min(y1, y2);
	}
	
	public void replace(Material from, Material to){
		replaceBlocks(world, loc1.getBlockX(), loc1.getBlockY(), loc1.getBlockZ(), loc2.getBlockX(), loc2.getBlockY(), loc2.getBlockZ(), from, to);
	}
	
	/**
	 * The iterator walks a list built in full at call time, so its entries are fixed once it is
	 * returned.
	 */
	public Iterator<Block> blockIterator() {
        return listBlocks(world, loc1.getBlockX(), loc1.getBlockY(), loc1.getBlockZ(), loc2.getBlockX(), loc2.getBlockY(), loc2.getBlockZ()).iterator();
    }
	
	/**
	 * Draws random blocks until one is not air and the block directly above it is air, a spot to
	 * stand on. That upper block may lie one level above the region's top.
	 */
	public Location randomBlock(){
		Location loc = randomLocation(world, loc1.getBlockX(), loc1.getBlockY(), loc1.getBlockZ(), loc2.getBlockX(), loc2.getBlockY(), loc2.getBlockZ());
		Location upper = loc.clone();
		upper.setY(upper.getBlockY()+1);
		
		while(loc.getBlock().getType()==Material.AIR || upper.getBlock().getType()!=Material.AIR){ //la base è air o la cima è piena
			loc = randomLocation(world, loc1.getBlockX(), loc1.getBlockY(), loc1.getBlockZ(), loc2.getBlockX(), loc2.getBlockY(), loc2.getBlockZ());
			upper = loc.clone();
			upper.setY(upper.getBlockY()+1);
		}
		return loc;
	}
	
	private int countBlocks(World w, int x1_get, int y1_get, int z1_get, int x2_get, int y2_get, int z2_get) {
        int x1, y1, z1, x2, y2, z2;
        int n = 0;

        // On equal values the else branch gives both bounds the same value, which yields a single
        // layer on that axis.
        if (x1_get < x2_get) {
            x1 = x1_get;
            x2 = x2_get;
        } else {
            x1 = x2_get;
            x2 = x1_get;
        }
        if (y1_get < y2_get) {
            y1 = y1_get;
            y2 = y2_get;
        } else {
            y1 = y2_get;
            y2 = y1_get;
        }
        if (z1_get < z2_get) {
            z1 = z1_get;
            z2 = z2_get;
        } else {
            z1 = z2_get;
            z2 = z1_get;
        }
        for (int x = x1; x <= x2; x++) {
            for (int y = y1; y <= y2; y++) {
                for (int z = z1; z <= z2; z++) {
                	n++;
                }
            }
        }
        
        return n;
	}
	
	private Location randomLocation(World w, int x1_get, int y1_get, int z1_get, int x2_get, int y2_get, int z2_get) {
        int x1, y1, z1, x2, y2, z2;
        int x, y, z;

        if (x1_get < x2_get) {
            x1 = x1_get;
            x2 = x2_get;
        } else {
            x1 = x2_get;
            x2 = x1_get;
        }
        if (y1_get < y2_get) {
            y1 = y1_get;
            y2 = y2_get;
        } else {
            y1 = y2_get;
            y2 = y1_get;
        }
        if (z1_get < z2_get) {
            z1 = z1_get;
            z2 = z2_get;
        } else {
            z1 = z2_get;
            z2 = z1_get;
        }
        
        // nextInt(max-min+1)+min yields each integer from min to max inclusive. For x corners 5
        // and 2, the axis becomes 2..5 and nextInt(4) returns 0..3, giving 2..5.
        x = random.nextInt(x2-x1+1)+x1;
        y = random.nextInt(y2-y1+1)+y1;
        z = random.nextInt(z2-z1+1)+z1;
        return new Location(w,x,y,z);
        
	}
	
	/**
	 * Compares against min and max per axis instead of looping, so cost is constant. The
	 * location's world is not checked here; contains does that before calling.
	 */
	private boolean checkContains(int blockX, int blockY, int blockZ, int blockX2, int blockY2, int blockZ2, Location loc) {
		int x = loc.getBlockX();
		int y = loc.getBlockY();
		int z = loc.getBlockZ();
		
		int x_min = Math.min(blockX, blockX2);
		if(x<x_min) return false;
		
		int y_min = Math.min(blockY, blockY2);
		if(y<y_min) return false;
		
		int z_min = Math.min(blockZ, blockZ2);
		if(z<z_min) return false;
		
		int x_max = Math.max(blockX, blockX2);
		if(x>x_max) return false;
		
		int y_max = Math.max(blockY, blockY2);
		if(y>y_max) return false;
		
		int z_max = Math.max(blockZ, blockZ2);
		if(z>z_max) return false;
		
		return true;
	}
	@Deprecated
	private boolean containsBlock(World w, int x1_get, int y1_get, int z1_get, int x2_get, int y2_get, int z2_get, Location target) {
        int x1, y1, z1, x2, y2, z2;

        if (x1_get < x2_get) {
            x1 = x1_get;
            x2 = x2_get;
        } else {
            x1 = x2_get;
            x2 = x1_get;
        }
        if (y1_get < y2_get) {
            y1 = y1_get;
            y2 = y2_get;
        } else {
            y1 = y2_get;
            y2 = y1_get;
        }
        if (z1_get < z2_get) {
            z1 = z1_get;
            z2 = z2_get;
        } else {
            z1 = z2_get;
            z2 = z1_get;
        }
        for (int x = x1; x <= x2; x++) {
        	if(x != target.getBlockX()) continue;
            for (int y = y1; y <= y2; y++) {
            	if(y !=target.getBlockY()) continue;
                for (int z = z1; z <= z2; z++) {
                	if(z != target.getBlockZ()) continue;
                	return true;
                }
            }
        }
        
        return false;
	}
	
	/**
	 * Fetches every block in the box through the world and changes only those whose current type
	 * equals from. Blocks of any other type are left as they are.
	 */
	private void replaceBlocks(World w, int x1_get, int y1_get, int z1_get, int x2_get, int y2_get, int z2_get, Material from, Material to) {
        int x1, y1, z1, x2, y2, z2;
        Block block;

        if (x1_get < x2_get) {
            x1 = x1_get;
            x2 = x2_get;
        } else {
            x1 = x2_get;
            x2 = x1_get;
        }
        if (y1_get < y2_get) {
            y1 = y1_get;
            y2 = y2_get;
        } else {
            y1 = y2_get;
            y2 = y1_get;
        }
        if (z1_get < z2_get) {
            z1 = z1_get;
            z2 = z2_get;
        } else {
            z1 = z2_get;
            z2 = z1_get;
        }
        for (int x = x1; x <= x2; x++) {
            for (int y = y1; y <= y2; y++) {
                for (int z = z1; z <= z2; z++) {
                	block = w.getBlockAt(x, y, z);
                	if(block.getType() == from) block.setType(to);
                }
            }
        }
	}
	
	/**
	 * Builds the whole list before returning, with x outermost, then y, then z. Its size equals
	 * blocksCount for the same corners.
	 */
	private List<Block> listBlocks(World w, int x1_get, int y1_get, int z1_get, int x2_get, int y2_get, int z2_get){
		List<Block> blocks=new ArrayList<Block>();
		Block b;
		int x1, y1, z1, x2, y2, z2;

        if (x1_get < x2_get) {
            x1 = x1_get;
            x2 = x2_get;
        } else {
            x1 = x2_get;
            x2 = x1_get;
        }
        if (y1_get < y2_get) {
            y1 = y1_get;
            y2 = y2_get;
        } else {
            y1 = y2_get;
            y2 = y1_get;
        }
        if (z1_get < z2_get) {
            z1 = z1_get;
            z2 = z2_get;
        } else {
            z1 = z2_get;
            z2 = z1_get;
        }
        for (int x = x1; x <= x2; x++) {
            for (int y = y1; y <= y2; y++) {
                for (int z = z1; z <= z2; z++) {
                	b = w.getBlockAt(x, y, z);
                	blocks.add(b);
                }
            }
        }
		
		return blocks;
	}
	
}
