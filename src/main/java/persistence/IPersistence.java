/*
 * Marker type for game objects that are stored through Java serialization.
 */
package persistence;

import java.io.Serializable;

public interface IPersistence extends Serializable {


}
