/*
 * Stand-in for Android's java.util.Observable (not the JDK's), patched into the test JVM's java.base
 * (pom.xml: --patch-module). On Android, notifyObservers asks the overridable hasChanged(); the JDK's
 * reads its private flag instead, so an Observable that overrides hasChanged() (the app's Channel)
 * would reach no observer on the host. Otherwise it behaves as both do: the last observer added is
 * told first, and a notification clears the changed flag.
 */
package java.util;

public class Observable {
	private boolean changed = false;
	private final ArrayList<Observer> obs = new ArrayList<Observer>();

	public Observable() {
	}

	public synchronized void addObserver(Observer o) {
		if (o == null) {
			throw new NullPointerException();
		}
		if (!obs.contains(o)) {
			obs.add(o);
		}
	}

	public synchronized void deleteObserver(Observer o) {
		obs.remove(o);
	}

	public void notifyObservers() {
		notifyObservers(null);
	}

	public void notifyObservers(Object arg) {
		Object[] local;
		synchronized (this) {
			if (!hasChanged()) {
				return;
			}
			local = obs.toArray();
			clearChanged();
		}
		for (int i = local.length - 1; i >= 0; i--) {
			((Observer) local[i]).update(this, arg);
		}
	}

	public synchronized void deleteObservers() {
		obs.clear();
	}

	protected synchronized void setChanged() {
		changed = true;
	}

	protected synchronized void clearChanged() {
		changed = false;
	}

	public synchronized boolean hasChanged() {
		return changed;
	}

	public synchronized int countObservers() {
		return obs.size();
	}
}
