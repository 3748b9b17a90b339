/*
 * Serializable player that holds only a name, fixed at construction.
 */
package persistence;

public class Player implements IPersistence {

	public final String name;
	
	public Player(String name)
	{
		this.name= name;
	}
	
	public String getName()
	{
		return this.name;
	}
	
}
