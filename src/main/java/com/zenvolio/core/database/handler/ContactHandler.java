package com.zenvolio.core.database.handler;

import com.zenvolio.core.database.bean.Contact;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * My roles' friends. Screens that show a person listen for changes: whatever saves a friend calls
 * {@link #notifyChange(int, Contact)}.
 */
public class ContactHandler {

    /** A change of the friends. */
    public interface ContactChangeListener {
        /**
         * @param change 0: the contact became a friend
         */
        void onChange(int change, Contact contact);
    }

    private static final ContactHandler instance = new ContactHandler();

    private final List<ContactChangeListener> listeners = new CopyOnWriteArrayList<>();

    public static ContactHandler getInstance() {
        return instance;
    }

    public void addListener(ContactChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ContactChangeListener listener) {
        listeners.remove(listener);
    }

    /** Tells every listener of the change. */
    public void notifyChange(int change, Contact contact) {
        for (ContactChangeListener listener : listeners) {
            listener.onChange(change, contact);
        }
    }
}
