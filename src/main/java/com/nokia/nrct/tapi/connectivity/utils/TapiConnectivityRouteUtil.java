/*
 * Fills the resilience route data of each route in a connectivity service in place, marking it
 * current or not current with a priority. prepareResilienceRoutePacForRoutes checks the requested
 * depth. It then either derives the current route from the routes the switch controls select, or
 * falls back to a fixed work/protect assignment. The selection path collects the selected route
 * ids and asks isCurrentActiveRoute about each route.
 */
package com.nokia.nrct.tapi.connectivity.utils;

import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.model.model.TapiConnectivityResilienceRoute;
import com.nokia.nrct.tapi.model.model.TapiConnectivityRoute;
import com.nokia.nrct.tapi.model.model.TapiConnectivityRouteRef;
import com.nokia.nrct.tapi.model.model.TapiConnectivitySwitchControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * The bean exists only when the property tapiVersion equals "Tapi213".
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiConnectivityRouteUtil {

  private static final Logger logger =
      LoggerFactory.getLogger(TapiConnectivityRouteUtil.class);

  /**
   * This method is used to update ResilienceRoutePac for Routes
   * 
   * @param routes routes of the connectivity service
   * @param switchControl switch controls of the connectivity service
   * @param aInDepthEnum requested object depth
   */
  public void prepareResilienceRoutePacForRoutes(List<TapiConnectivityRoute> routes,
      List<TapiConnectivitySwitchControl> switchControl, TapiObjectDepthEnumType aInDepthEnum) {

    logger.debug("Inside prepareResilienceRoutePacForRoutes. Routes:({}), SwitchControl:({})",
        routes, switchControl);
    // Route data sits one depth level below the service, so the depth is decremented first; an
    // invalid result leaves every route untouched.
    TapiObjectDepthEnumType lRouteDepthEnum = aInDepthEnum.decrement();
    if (lRouteDepthEnum.isInvalid()) {
      return;
    }
    if (routes != null && !routes.isEmpty()) {
      // The selection path requires every switch control to have a non-empty switch list; a single
      // control without switches sends all routes to the fixed assignment.
      if (switchControl != null && !switchControl.isEmpty()
          && switchControl.stream().allMatch(sc -> sc.getSwitch() != null
              && !sc.getSwitch().isEmpty())) {
        getResilienceRoutePacForReroutedConnection(routes, switchControl);
      } else {
        for (TapiConnectivityRoute routeInfo : routes) {
          TapiConnectivityResilienceRoute resilienceRoute = new TapiConnectivityResilienceRoute();
          // Local ids are compared ignoring case and must be non-null; ids other than work or
          // protect receive no resilience data here.
          if (routeInfo.getLocalId().equalsIgnoreCase("work")) {
            // At or below DEPTH_1, an empty resilience object is still attached, so the field is
            // present but has no id, priority or state.
            if (lRouteDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
              resilienceRoute.setLocalId(routeInfo.getLocalId());
              resilienceRoute.setPriority(1);
              resilienceRoute.setRouteState("ROUTE_STATE_CURRENT");
            }
            routeInfo.setResilienceRoutePac(resilienceRoute);

          } else if (routeInfo.getLocalId().equalsIgnoreCase("protect")) {
            if (lRouteDepthEnum.isGreaterThan(TapiObjectDepthEnumType.DEPTH_1)) {
              resilienceRoute.setLocalId(routeInfo.getLocalId());
              resilienceRoute.setPriority(2);
              resilienceRoute.setRouteState("ROUTE_STATE_NOT_CURRENT");
            }
            routeInfo.setResilienceRoutePac(resilienceRoute);
          }
        }
      }
    }
  }

  /**
   * This method is used to update ResilienceRoutePac for Routes when it is Rerouted
   * 
   * @param routes obtained from connectivity service
   * @param switchControl obtained from connectivity service
   */

  private void getResilienceRoutePacForReroutedConnection(List<TapiConnectivityRoute> routes,
      List<TapiConnectivitySwitchControl> switchControl) {

    logger.trace("Inside getResilienceRoutePacForReroutedConnection. Routes : ({}), SwitchControl : ({})",
        routes, switchControl);
    TapiConnectivityResilienceRoute resilienceRoute = new TapiConnectivityResilienceRoute();
    Map<String, List<String>> activeRouteInfo = new HashMap<String, List<String>>();

    // Gathers the selected route ids from every switch of every control into one list under the
    // single key "activeRoute", skipping null refs.
    switchControl.stream().forEach(switchctrl -> {
      if (switchctrl.getSwitch() != null && !switchctrl.getSwitch().isEmpty()) {
        switchctrl.getSwitch().stream().forEach(switchRef -> {
          for (TapiConnectivityRouteRef routeRef : switchRef.getSelectedRoute()) {
            if (routeRef != null) {
              List<String> list = new ArrayList<>(4);
              list.add(routeRef.getRouteLocalId());
              List<String> existingList = null;
              // putIfAbsent stores the new list for the first id and returns the stored list for
              // later ids, which are then appended to it.
              if ((existingList = activeRouteInfo.putIfAbsent("activeRoute", list)) != null) {
                existingList.add(routeRef.getRouteLocalId());
              }
            }
          }
        });
      }
    });

    for (TapiConnectivityRoute routeInfo : routes) {
      logger.debug("RouteInfo : {}, Selected RouteInfo : {}", routeInfo.getLocalId(),
          activeRouteInfo.get("activeRoute"));
      // A fresh object per route keeps routes from sharing one instance and ending up with the
      // last route's values.
      resilienceRoute = new TapiConnectivityResilienceRoute();
      // Priority depends only on the id (1 for work, 2 for any other id), and depth is not checked
      // on this path. For example, selected ids ["protect"] make protect current and work not
      // current.
      if (isCurrentActiveRoute(activeRouteInfo, routeInfo.getLocalId())) {
        resilienceRoute.setLocalId(routeInfo.getLocalId());
        resilienceRoute.setPriority(routeInfo.getLocalId().equalsIgnoreCase("work") ? 1 : 2);
        resilienceRoute.setRouteState("ROUTE_STATE_CURRENT");
        routeInfo.setResilienceRoutePac(resilienceRoute);
      } else {
        resilienceRoute.setLocalId(routeInfo.getLocalId());
        resilienceRoute.setRouteState("ROUTE_STATE_NOT_CURRENT");
        if (routeInfo.getLocalId().equalsIgnoreCase("work")) {
          resilienceRoute.setPriority(1);
        } else {
          resilienceRoute.setPriority(2);
        }
        routeInfo.setResilienceRoutePac(resilienceRoute);
      }
      logger.debug("ResilienceRoutePac : {}", routeInfo.getResilienceRoutePac());
    }
  }

  /**
   * This method is used to verify the route belongs to active route of connectivity service
   * 
   * @param activeRouteInfo obtained from connectivity service
   * @param route name for which ResilienceRoutePac needs to be updated
   * @return boolean value indicating either route belongs to active route
   */
  private boolean isCurrentActiveRoute(Map<String, List<String>> activeRouteInfo, String route) {
    // The map is empty when no non-null route ref was selected, which gives false. Otherwise it
    // always holds "activeRoute", the only key ever put. hasText also rejects null and
    // whitespace-only names.
    if (activeRouteInfo != null && !activeRouteInfo.isEmpty() && StringUtils.hasText(route)) {
      return activeRouteInfo.get("activeRoute").stream()
          .anyMatch(predicate -> predicate.equalsIgnoreCase(route));
    }
    return false;
  }

}
