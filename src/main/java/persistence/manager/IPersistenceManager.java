/*
 * Declares how entries of one persistence type are stored one at a time and read back together as
 * a list.
 */
package persistence.manager;

import java.util.List;

import persistence.IPersistence;

public interface IPersistenceManager<P extends IPersistence> {
    
    void addEntry(P persistence);
    List<P> getEntries();
}
