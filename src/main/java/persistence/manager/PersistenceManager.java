/*
 * Keeps every entry of one type as a single serialized LinkedList in a file named after that type,
 * resolved against the working directory. addEntry and getEntries both go through fileExists,
 * which creates the file holding an empty list on first use. addEntry reads the whole list through
 * getEntries, appends the new entry and rewrites the whole file. The readFailed flag is state
 * shared between the two: getEntries sets it and addEntry checks it right after that call. The
 * check must come directly after getEntries, because the next call overwrites the flag.
 */
package persistence.manager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.LinkedList;

import persistence.IPersistence;

public class PersistenceManager<P extends IPersistence> implements IPersistenceManager<P> {

    private final String fileName;
    private final Class<P> classToHandle;
    /** Set while the last getEntries could not read the file. */
    private boolean readFailed;

    public PersistenceManager(Class<P> persistenceClass) {

        // For example, SinglePlayerHighscoreEntry.class gives the file
        // "SinglePlayerHighscoreEntry.txt". Two classes with the same simple name in different
        // packages would share one file.
        this.fileName = persistenceClass.getSimpleName() + ".txt";
        this.classToHandle = persistenceClass;

    }
    
    /**
     * Returns true if the file exists or was just created. A new file gets an empty serialized
     * list, so a later ObjectInputStream finds a stream header and does not fail on an empty file.
     * It still returns true when writing that empty list fails.
     */
    private boolean fileExists(File file) {
        try {
            
            if (file.exists()) {
                return true;
            }
            // Datei nicht vorhanden, wird angelegt

            if (file.createNewFile()) {
                System.out.println("Datei angelegt!");
                LinkedList<P> entries = new LinkedList<>();

                // Ausgabestream erzeugen, Objekt wegspeichern, Stream schließen
                try (FileOutputStream fos = new FileOutputStream(file);
                        BufferedOutputStream buf = new BufferedOutputStream(fos);
                        ObjectOutputStream oos = new ObjectOutputStream(buf)) {
                    oos.writeObject(entries);
                } catch (IOException e) {
                    System.out.println("!! Dateifehler: " + e.toString() + " !!");
                }
                
                return true;
            }
            // createNewFile returned false, so the file appeared between the two checks and is not
            // treated as usable here.
            return false;
        } catch (IOException e) {
            System.out.println(e.toString());
            return false;
        }
    }

    @Override
    public void addEntry(P persistence) {
        File file = new File(this.fileName);
        if(this.fileExists(file)) {
            // This read also sets readFailed, which the next statement depends on.
            LinkedList<P> entries = this.getEntries();
            // A file that could not be read is not overwritten, so the entries in it are kept.
            if (this.readFailed) {
                System.out.println("!! Datei nicht lesbar, Eintrag nicht gespeichert: " + this.fileName + " !!");
                return;
            }
            
            // Eintrag in die Liste einfügen
            entries.add(persistence);
            System.out.println(entries.toString());
            
            // Objekt wegspeichern. Stream öffnen, serialisiertes Objekt schreiben, Stream schließen
            try (FileOutputStream fos = new FileOutputStream(file);
                    BufferedOutputStream buf = new BufferedOutputStream(fos);
                    ObjectOutputStream oos = new ObjectOutputStream(buf)) {
                oos.writeObject(entries);
            } catch (IOException e) {
                System.out.println("!! Dateifehler: " + e.toString() + " !!");
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public LinkedList<P> getEntries() {
        LinkedList<P> entries = new LinkedList<>();
        File file = new File(this.fileName);
        if(this.fileExists(file)) {
            // The flag is raised before reading and cleared only after readObject succeeds, so any
            // of the caught exceptions leaves it true and returns the empty list.
            this.readFailed = true;
            // Objekte aus der Datei einlesen. Stream öffnen, serialisiertes Objekt einlesen und casten
            try (FileInputStream fis = new FileInputStream(file);
                    BufferedInputStream buf = new BufferedInputStream(fis);
                    ObjectInputStream ois = new ObjectInputStream(buf)) {
                // The cast is unchecked, and the elements are not compared against classToHandle.
                entries = (LinkedList<P>) ois.readObject();
                this.readFailed = false;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Empty when the file could not be created or read, so callers cannot tell a failure from
        // an empty store.
        return entries;
    }

    public Class<P> getHandledClass() {
        return this.classToHandle;
    }

    public String getFileName() {
        return fileName;
    }

}
