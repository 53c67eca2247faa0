/*
 * Resolves each input control's trigger names into the contexts of the controls that trigger it,
 * drops names that cannot be resolved, and then orders the controls so each comes after any
 * trigger that itself depends on others. The ordered list is stored on the grid as its link order.
 * Each control is then initialised and its options loaded in that order.
 */
package bios.report.hazelnut;

import bios.report.core.model.fillin.InputControl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class LinkResolver {

    // 将控件之间互相依赖的引用关系存储起来， 用于简化以后的处理
    protected void resolveLinks(ReportGrid2 reportGrid, List ctx)
    {
        // Caps how many times the ordering queue can be popped; controls that trigger each other
        // in a cycle would otherwise loop forever, so passing the cap throws.
        final int MAX_ITER_COUNT = 1000000 ;
        for( Iterator it = ctx.iterator(); it.hasNext(); )
        {
            ControlContext target = (ControlContext)it.next() ;
            InputControl control = target.getControl() ;
            // The trigger list starts as names and is rewritten in place: each name becomes a
            // ControlContext or is removed, so the bound is re-read against the list's current
            // size.
            for( int i = 0; i < control.getLinkTriggers().size(); i++ )
            {
                String triggerName = (String)control.getLinkTriggers().get(i) ;
                boolean flag = false ;
                if( reportGrid.hasTrigger(triggerName) )
                {
                    // The shared current context points at the control being processed while its
                    // trigger grid is evaluated.
                    reportGrid.currentContext = target ;
                    Grid2 triggerGrid = reportGrid.getTriggerGrid(triggerName) ;
                    TriggerResolver triggerResolver = new TriggerResolver(triggerGrid) ;
                    triggerResolver.calculate() ;
                    ControlContext trigger = (ControlContext)triggerResolver.getResult() ;
                    // A trigger is kept only when it resolves to a control that accepts option
                    // links; the same name is then swapped for the context in the control link's
                    // option and assign lists, and the dependent is registered on the trigger.
                    if( trigger.getControl() != null
                        && trigger.getControl().supportOptionsLink(true) )
                    {
                        control.getLinkTriggers().set(i, trigger) ;
                        if(control.getCtrlLink() != null)
                        {
                            int index = control.getCtrlLink().getOptionTriggers().indexOf(triggerName) ;
                            if( index >= 0 )
                                control.getCtrlLink().getOptionTriggers().set(index, trigger) ;
                            index = control.getCtrlLink().getAssignTriggers().indexOf(triggerName) ;
                            if( index >= 0 )
                                control.getCtrlLink().getAssignTriggers().set(index, trigger) ;
                        }
                        trigger.getControl().addLinkCell(target) ;
                        flag = true ;
                    }
                }

                if( !flag )
                {
                    // Unresolved names are removed from all three lists, and stepping i back makes
                    // the next pass read the element that shifted into this slot.
                    control.getLinkTriggers().remove(i) ;
                    if(control.getCtrlLink() != null)
                    {
                        int index = control.getCtrlLink().getOptionTriggers().indexOf(triggerName) ;
                        if( index >= 0 )
                            control.getCtrlLink().getOptionTriggers().remove(index) ;
                        index = control.getCtrlLink().getAssignTriggers().indexOf(triggerName) ;
                        if( index >= 0 )
                            control.getCtrlLink().getAssignTriggers().remove(index) ;
                    }
                    i-- ;
                }
            }
        }

        // A control joins the result once every trigger it depends on either has no triggers of
        // its own or is already placed; otherwise it goes to the back of the queue. E.g. with A
        // triggered by B and B by C, where C has no triggers, the queue A,B,C yields B, then C,
        // then A.
        LinkedList linkedList = new LinkedList(ctx) ;
        ArrayList sorted = new ArrayList() ;
        int iterCount = 0 ;
        while( linkedList.size() > 0 )
        {
            if( iterCount++ > MAX_ITER_COUNT )
                throw new RuntimeException("") ;
            ControlContext current = (ControlContext)linkedList.removeFirst() ;
            boolean largestLink = true ;
            for( Iterator it = current.getControl().getLinkTriggers().iterator(); it.hasNext(); )
            {
                ControlContext ctx2 = (ControlContext)it.next() ;
                if( ctx2.getControl().getLinkTriggers().size() > 0
                    && !sorted.contains(ctx2) )
                {
                    largestLink = false ;
                    break ;
                }
            }

            if( largestLink )
                sorted.add(current) ;
            else
                linkedList.addLast(current) ;
        }

        reportGrid.linkOrder = sorted ;
        // Controls are initialised and their option triggers applied in dependency order, with the
        // current context set for each one.
        for( Iterator iterator = sorted.iterator(); iterator.hasNext(); )
        {
            ControlContext target = (ControlContext)iterator.next() ;
            reportGrid.currentContext = target ;
            target.getControl().initForLink() ;
            ControlOptionLoader.applyOptionTriggers(target.getControl(), reportGrid.getContext(), null, null) ;
        }

    }
}
