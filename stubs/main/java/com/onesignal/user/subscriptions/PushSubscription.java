// Stand-in for the OneSignal SDK's push subscription: this device's id and token, given once the
// SDK is initialised (and consent, if required, is given), and whether it is opted in, which it
// is while not opted out and notifications are allowed. A change calls the change handlers.
package com.onesignal.user.subscriptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.function.BooleanSupplier;

public class PushSubscription implements ISubscription {
  private final List<ISubscriptionChangedHandler> handlers = new ArrayList<>();
  private final BooleanSupplier permission;
  private String id;
  private String token;
  private boolean optedOut;
  private String last = state();

  public PushSubscription(BooleanSupplier permission) {
    this.permission = permission;
  }

  private String state() {
    return id + "/" + getOptedIn();
  }

  /** Calls the change handlers if the id or the opted-in state changed. */
  public void changed() {
    String now = state();
    if (!Objects.equals(now, last)) {
      last = now;
      for (ISubscriptionChangedHandler handler : new ArrayList<>(handlers)) {
        handler.onSubscriptionChanged(this);
      }
    }
  }

  /** Registers this device with the push service. */
  public void register() {
    if (id == null) {
      id = UUID.randomUUID().toString();
      token = UUID.randomUUID().toString().replace("-", "");
      changed();
    }
  }

  @Override
  public String getId() {
    return id;
  }

  public String getToken() {
    return token;
  }

  public boolean getOptedIn() {
    return id != null && !optedOut && permission != null && permission.getAsBoolean();
  }

  public void optIn() {
    optedOut = false;
    changed();
  }

  public void optOut() {
    optedOut = true;
    changed();
  }

  public void addChangeHandler(ISubscriptionChangedHandler handler) {
    handlers.add(handler);
  }
}
