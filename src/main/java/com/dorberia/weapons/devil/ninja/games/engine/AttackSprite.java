/*
 * Player sprite whose animation is an action number plus actionFrame, advanced by
 * advanceStateMachine rather than update. setAction chooses frame timing and box size, and it
 * moves y by 10 when switching between action 1 and actions 2 or 3. startStage overlays a stage
 * sequence 9, 10, 11 that ends by restoring the action's size. Every duration is counted in
 * advanceStateMachine calls.
 */
package com.dorberia.weapons.devil.ninja.games.engine;

import java.util.ArrayList;

public final class AttackSprite extends Sprite {
    private int action, actionFrame, ticks = 0, ticksPerFrame, attackStage, spare = 0, stageTicks, stageTicksPerFrame, hits;
    private ArrayList pending = new ArrayList();

    /**
     * Raises any value below -20 to -20; moveY and the y shifts in setAction bypass this floor.
     */
    @Override
    public final void setY(int amount) {
        // Keep y at -20 or below it
        if (amount < -20) {
            amount = -20;
        }

        super.setY(amount);
    }

    // Define Current Action/Animation
    public final void setAction(int target) {

        // Reset the attack stage
        attackStage = 0;

        // Remember the previous action
        int previousAction = action;

        // Setup animation definitions
        if (target == 1) {
            // Clears hits. Returning from action 2 or 3 moves y down by 10, balancing the lift
            // applied when action 2 starts from action 1, and sets 70x70.
            ticksPerFrame = 2;
            actionFrame = 1;
            hits = 0;

            if ((previousAction == 2) || (previousAction == 3)) {
                y += 10;
                width = 70;
                height = 70;
            }
        } else if (target == 2) {
            // getHits therefore counts action 2 starts since the last action 1 or reset.
            hits++;
            ticksPerFrame = 7;
            actionFrame = 1;

            if (previousAction == 1) {
                y -= 10;
            }

            width = 80;
            height = 80;
        } else if (target == 3) {
            ticksPerFrame = 4;
            actionFrame = 4;
            width = 80;
            height = 80;
        } else if (target == 5) {
            ticksPerFrame = 4;
            actionFrame = 1;
        } else if (target == 4) {
            ticksPerFrame = 4;
            actionFrame = 1;
            width = 70;
            height = 70;
        } else if (target == 6) {
            // Targets outside 1 to 6 only store the action and reset ticks.
            ticksPerFrame = 6;
            actionFrame = 12;
        }

        // attackStage was zeroed first, so setAction cancels a running stage before its size
        // restore.
        action = target;
        ticks = 0;
    }

    /**
     * With y floored at -20 by setY, this is at least 0 for values set that way.
     */
    public final int getOffsetY() { return y + 20; }

    public final int getAction() { return action; }

    /**
     * Stages 9, 10 and 11 last 2 calls each, so the stage clears on the sixth call; any action but
     * 1 shrinks to 70x70 meanwhile.
     */
    public final void startStage() {
        // Start the stage animation (stages 9, 10, 11)
        attackStage = 9;
        stageTicks = 0;
        stageTicksPerFrame = 2;

        if ((action == 2) && (actionFrame == 1)) {
            actionFrame = 2;
        }

        if (action != 1) {
            width = 70;
            height = 70;
        }
    }

    public final int getActionFrame() { return actionFrame; }

    public final int getAttackStage() { return attackStage; }

    public final void advanceStateMachine() {
        if (attackStage != 0) {
            stageTicks++;
            if (stageTicks >= stageTicksPerFrame) {
                stageTicks = 0;

                // At stage end, actions 2 and 3 return to 80x80 and actions 1 and 4 to 70x70;
                // actions 5 and 6 keep 70x70.
                if (attackStage == 9) {
                    attackStage = 10;
                } else if (attackStage == 10) {
                    attackStage = 11;
                } else if (attackStage == 11) {
                    // End the attack stage
                    attackStage = 0;

                    // Restore the size for the current action
                    if ((action == 2) || (action == 3)) {
                        width = 80;
                        height = 80;
                    } else if (action == 1) {
                        width = 70;
                        height = 70;
                    } else if (action == 4) {
                        width = 70;
                        height = 70;
                    }
                }
            }
        }


        ticks++;
        if (ticks < ticksPerFrame) {
            // Wait until the current frame is due
            return;
        }

        ticks = 0;

        if (action == 1) {
            // Looping cycle of frames 1-8, the fastest animation
            ticksPerFrame = 2;

            if (actionFrame == 1) {
                actionFrame = 2;
            } else if (actionFrame == 2) {
                actionFrame = 3;
            } else if (actionFrame == 3) {
                actionFrame = 4;
            } else if (actionFrame == 4) {
                actionFrame = 5;
            } else if (actionFrame == 5) {
                actionFrame = 6;
            } else if (actionFrame == 6) {
                actionFrame = 7;
            } else if (actionFrame == 7) {
                actionFrame = 8;
            } else if (actionFrame == 8) {
                actionFrame = 1;
            }
        } else if (action == 2) {
            // Frame 1 lasts 7 calls, frame 2 lasts 5 and frame 3 lasts 4; then setAction(3) zeroes
            // attackStage and sets 80x80, 16 calls in all.
            if (actionFrame == 1) {
                actionFrame = 2;
                ticksPerFrame = 5;
            } else if (actionFrame == 2) {
                actionFrame = 3;
                ticksPerFrame = 4;
            } else if (actionFrame == 3) {
                // Continue with action 3
                setAction(3);
            }
        } else if (action == 3) {
            // Frame 4 lasts 4 calls and frame 5 lasts 5; no branch matches 6, so action 3 holds
            // frame 6.
            if (actionFrame == 4) {
                actionFrame = 5;
                ticksPerFrame = 5;
            } else if (actionFrame == 5) {
                actionFrame = 6;
                ticksPerFrame = 7;
            }
        } else if (action == 5) {
            // Any frame outside 1 to 5 restarts at 1.
            if (actionFrame == 1) {
                actionFrame = 2;
            } else if (actionFrame == 2) {
                actionFrame = 3;
            } else if (actionFrame == 3) {
                actionFrame = 4;
            } else if (actionFrame == 4) {
                actionFrame = 5;
            } else if (actionFrame == 5) {
                actionFrame = 1;
            } else {
                actionFrame = 1;
            }
        } else if (action == 4) {
            if (actionFrame == 1) {
                actionFrame = 2;
            } else if (actionFrame == 2) {
                actionFrame = 3;
            } else if (actionFrame == 3) {
                actionFrame = 1;
            } else {
                actionFrame = 1;
            }
        } else if (action == 6) {
            // Frame 14 shows for 6 calls; then action and frame become 0.
            if (actionFrame == 12) {
                actionFrame = 13;
            } else if (actionFrame == 13) {
                actionFrame = 14;
            } else {
                // Animation finished
                action = 0;
                actionFrame = 0;
            }
        }
    }

    /**
     * setInsets also zeroes the inherited state and frame; ticks and attackStage keep their
     * values.
     */
    public final void reset() {
        x = 45;
        y = 30;
        width = 80;
        height = 80;

        setInsets(30, 6, 2, 10);

        ticksPerFrame = 4;
        action = 3;
        actionFrame = 4;
        hits = 0;
    }

    public final int getHits() { return hits; }
}
