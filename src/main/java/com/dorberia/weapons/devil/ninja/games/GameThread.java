/*
 * Runs the game's frame loop on its own thread. Each pass advances the engine when gameStatus is 1
 * or 4, then locks the surface canvas and draws the frame back to front: the tilted near backdrop,
 * the light and far backdrop, the camera-shifted world, and the HUD and overlays. It then posts
 * the canvas, sleeps to pad the frame to 35 ms, and reports status 3 or 4 to the handler. All
 * state is read from view.engine and all bitmaps and paints from view; the shared view paints are
 * changed here, and some settings are put back after use. Calling setRunning(false) from another
 * thread ends the loop after the current pass.
 */
package com.dorberia.weapons.devil.ninja.games;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import com.dorberia.weapons.devil.ninja.games.engine.AnimatedSprite;
import com.dorberia.weapons.devil.ninja.games.engine.AttackSprite;
import com.dorberia.weapons.devil.ninja.games.engine.Camera;
import com.dorberia.weapons.devil.ninja.games.engine.EnemySprite;
import com.dorberia.weapons.devil.ninja.games.engine.FighterSprite;
import com.dorberia.weapons.devil.ninja.games.engine.Hitbox;
import com.dorberia.weapons.devil.ninja.games.engine.NinjaBody;
import com.dorberia.weapons.devil.ninja.games.engine.ScreenScale;
import com.dorberia.weapons.devil.ninja.games.engine.SlideSprite;
import com.dorberia.weapons.devil.ninja.games.engine.SpawnTimer;
import com.dorberia.weapons.devil.ninja.games.engine.Stage;
import com.dorberia.weapons.devil.ninja.games.engine.Weapon;

import java.util.LinkedList;

final class GameThread extends Thread {
	private Context context; 

	/** Handle to the surface manager object we interact with */
	private SurfaceHolder surfaceHolder;
	 /** Message handler used to report the game status */
	private Handler handler;
    /** Whether the render loop keeps running */
	private volatile boolean running = true;
    
	/**
	 * Set at the start of every pass so the loop can measure how long the update and drawing took
	 * and sleep only for the rest of the 35 ms frame.
	 */
	private long startTime;
	/**
	 * Source of the engine state, the bitmaps, the paints and the loaders used by every draw
	 * method here; the loop owns no game state of its own.
	 */
	final GameView view;
	
	/**
	 * Only stores the references; nothing is drawn until the thread is started and run() begins
	 * looping.
	 */
	public GameThread(GameView gameView, SurfaceHolder surfaceHolder,
			Context context, Handler handler) {
		view = gameView;
		this.surfaceHolder = surfaceHolder;
		this.context = context;
		this.handler = handler;
	}
	
	/**
	 * Advances once per frame while the tap hint is visible, cycling through 1..15 and back to 0.
	 * The hint is drawn only for values up to 13, so it is hidden for 2 frames out of every 16,
	 * which makes it blink.
	 */
	private int blinkCounter = 0;
	
	/**
	 * Draws the bitmap five times at x-24, x-16, x-8, x and x+8, with alpha 10, 20, 40, 70 and
	 * 225. This leaves a fading trail to the left and puts the most opaque copy 8 units right of
	 * x.
	 */
	private void drawShadowed(Canvas canvas, Bitmap bitmap, int x, int y) {
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		// draw shadow
		for(int i = 0; i < 5; i++) {
			paint.setAlpha(alphaForStep(i));
			final int x1 = x - 8 * (3 - i);
			GameView.drawBitmapAt(canvas, bitmap, x1, y, paint);
		}
	}
	
	/**
	 * Same five-copy trail as drawShadowed, but for a source cell stretched into dest. Each copy
	 * keeps dest's size and top and is shifted horizontally by -24..+8; dest1 is reused for every
	 * copy.
	 */
	private void drawShadowedRect(Canvas canvas, Bitmap bitmap, Rect src, Rect dest) {
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		// draw shadow
		Rect dest1 = new Rect();
		for(int i = 0; i < 5; i++) {
			paint.setAlpha(alphaForStep(i));
			final int x1 = dest.left - 8 * (3 - i);
			dest1.set(x1, dest.top, x1 + dest.width(), dest.bottom);
			GameView.drawBitmapRect(canvas, bitmap, src, dest1, paint);
		}
	}
	
	/**
	 * Maps a trail step to its alpha. Any step outside 0..4 falls back to the opaque 225 used for
	 * the last copy.
	 */
	private static int alphaForStep(int step) {
		final int alpha;
		switch(step) {
		case 0: alpha = 10; break;
		case 1: alpha = 20; break;
		case 2: alpha = 40; break;
		case 3: alpha = 70; break;
		case 4: alpha = 225; break;
		default:
			alpha = 225;
		}
		return alpha;
	}
	
	/**
	 * Skips pickups whose state or frame is 0. Frame n picks the 25x50 cell starting at (n-1)*25,
	 * so frame 3 reads x 50..75. Kind 1 draws from the coin strip and every other kind from the
	 * food strip. Kind 2 on frame 5 also gets the two-icon bar above it.
	 */
	private void drawPickups(Canvas canvas) {
		Rect src = new Rect(), dest = new Rect();
		for(AnimatedSprite s : view.engine.pickups) {
			final int type = s.getKind();
			final int status = s.getState();
			final int frame = s.getFrame();
			if (status != 0 && frame != 0) {
				final int x = (frame - 1) * 25;
				src.set(x, 0, x + 25, 50);
				dest.set(s.getBounds());
				final Bitmap bitmap = 
					type == 1 ? view.coin : view.food; 
				// do draw
				GameView.drawBitmapRect(canvas, bitmap, src, dest, null);
				// draw life bar
				if (type == 2 && frame == 5) {
					drawLifeBar(canvas, s.getX(), s.getY());
				}
			}
		}		
	}
	
	/**
	 * The blade is drawn only when weapon status is 1 and its shape is non-zero. Shape n selects
	 * the 110x60 cell at (n-1)*110, so shape 2 reads x 110..220. It is drawn at the weapon's
	 * position. Landed darts and flying darts are drawn whatever the status, each with the shadow
	 * trail.
	 */
	private void drawWeapons(Canvas canvas) {
		final Weapon weapon = view.engine.getWeapon();
		if(weapon.getStatus() == 1) {
			final Rect src, dest1;
			final int orient = weapon.getShape();
			Log.v("GameView", "drawWeapon(): shape=" + orient);
			if (orient != 0) {
				Log.v("GameView", "drawWeapon()....");
				src = new Rect(
					(orient - 1) * 110, 0, 
					(orient - 1) * 110 + 
						110,
						60);
				final int left = weapon.getX(), top = weapon.getY();
				dest1 = new Rect(left, top,
					left + 110,
					top + 60);
			}
			else {
				src = null;
				dest1 = null;
			}
			if(src != null && dest1 != null) {
				GameView.drawBitmapRect(canvas, view.broadsword, src, dest1, null);
			}
		}
		LinkedList<Point> ptDownList = weapon.getDownPoints();
		if (!ptDownList.isEmpty()) {
			for (Point pt : ptDownList) {
				// do draw 
				drawShadowed(canvas, view.dart,
					pt.x, pt.y);
			}
		}
		for (Point pt : weapon.getFlyPoints()) {
			// do draw
			drawShadowed(canvas, view.dartPower, 
					pt.x, pt.y);			
		}		
	}
	
	/**
	 * Enemies with action 0, or starting right of x=569, are skipped; there is no culling on the
	 * left. Actions 1 and 4 use the run strip and 2 the drop strip, both with 75x75 cells. Any
	 * other action uses the dead strip with 65x75 cells. The action frame is 1-based, so action 3
	 * on frame 4 reads x 195..260.
	 */
	private void drawEnemies(Canvas canvas) {
		Bitmap enemyBitmap;
		Rect src;
		for (EnemySprite enemy : view.engine.enemies) {
			final int kind = enemy.getAction();
			if (kind != 0 
				&& enemy.getX() <= 569) {
				final int frame = enemy.getActionFrame() - 1;
				if (kind == 1
					|| kind == 4) {
					src = new Rect(
						frame * 75, 0, 
						frame * 75 + 
							75,
							75);
					enemyBitmap = view.enemyRun;
				} else if (kind == 2) {
					src = new Rect(
						frame * 75, 0, 
						frame * 75 + 
							75,
							75);
					enemyBitmap = view.enemyDrop;					
				} else {
					src = new Rect(
						frame * 65, 0, 
						frame * 65 + 
							65,
							75);
					enemyBitmap = view.enemyDead;
				}
				final Rect dest = new Rect(enemy.getX(), enemy.getY(),
					enemy.getRight(), enemy.getBottom());
				// do draw
				GameView.drawBitmapRect(canvas, enemyBitmap, src, dest, null);				
			}
		}			
	}
	
	/**
	 * Segments starting right of 569 or ending left of -20 are not drawn. Ground types 1, 2 and 3
	 * pick the left, middle and right pieces; an unknown type is logged and drawn as the middle
	 * piece. A non-zero prop type n takes the 50x65 cell at (n-1)*50 and stretches it into the
	 * prop bounds the body reports.
	 */
	private void drawRoads(Canvas canvas) {
		Bitmap road = null;

		for (NinjaBody nBody : view.engine.roads) {
			if (nBody.getX() > 569 || nBody.getRight() < -20)
				continue;

			switch (nBody.getGroundType()) {
			case 1:
				road = view.roadLeft;
				break;
			case 2:
				road = view.roadMid;
				break;
			case 3:
				road = view.roadRight;
				break;
			default:
				Log.v("GameView", "drawRoad()----default");
				road = view.roadMid;
				break;
			}
			GameView.drawBitmapAt(canvas, road, nBody.getX(), 
				nBody.getY(), null);
			// draw props
			final int type = nBody.getPropType();
			if (type != 0) {
				final int sx = (type - 1)
						* 50;
				Rect src = new Rect(sx, 0, sx + 50,
						65);
				Rect dest = new Rect(nBody.getPropLeft(), nBody.getPropTop(),
						nBody.getPropRight(), nBody.getPropBottom());
				// do draw
				GameView.drawBitmapRect(canvas, view.roadBlock, src, dest, null);
			}
		}		
	}
	
	/**
	 * Draws the first 25x50 coin cell twice, 40 units apart, with its bottom 3 units above y. For
	 * x=100, y=200 the copies land at (72,147)-(97,197) and (112,147)-(137,197).
	 */
	private void drawLifeBar(Canvas canvas, int x, int y) {
		final int top = y - 3 
			- 50;
		Rect src = new Rect();
		Rect dest = new Rect();
		int left = x - 25 - 3;
		for(int i = 0; i < 2; i++) {
			src.set(0, 0, 25, 50);
			dest.set(left, top, left + 25,
				top + 50);
			// do draw 
			GameView.drawBitmapRect(canvas, view.coin, src, dest, null);
			// update x
			left += 40;
		}		
	}

	/**
	 * Splits n into six decimal digits, least significant first, and walks them from the highest
	 * place down. Leading zeros are skipped until the first non-zero digit sets flag. Each place
	 * has a fixed column at baseX+5+(5-i)*15, so the number is right-aligned: 42 fills the columns
	 * at baseX+65 and baseX+80. When n is 0 no digit is drawn, and digits above the sixth are
	 * dropped.
	 */
	private void drawCounter(Canvas canvas, int n) {
		final int digits[] = {
			n % 10, (n / 10) % 10, (n / 100) % 10,
			(n / 1000) % 10, (n / 10000) % 10, (n / 100000) % 10
		};
		final int baseX = view.engine.getStage().getX();
		final int baseY = view.engine.getStage().getY();
		Rect src = new Rect(), dest = new Rect();
		for(int i = digits.length - 1, flag = 0; i >= 0; i--) {
			if(digits[i] != 0 || flag != 0) {
				flag = 1;
				final int x0 = digits[i] * Stage.digitWidth;
				src.set(x0, 0, x0 + Stage.digitWidth, Stage.digitHeight);
				final int left = baseX 
					+ 5 
					+ (5 - i) * 15;
				dest.set(left, 
					baseY + 5,
					left + 15,
					baseY + 24);
				// do draw
				GameView.drawBitmapRect(canvas, view.screenCounterNum, src, dest, null);
			}
		}		
	}
	
	/**
	 * A width of 0 draws nothing. Otherwise a black rectangle at alpha 170 covers x 0..w across
	 * the full 320-unit height.
	 */
	private static void drawDarkOverlay(Canvas canvas, int w) {
		if (w == 0)
			return ;
		final Paint p = new Paint();
		p.setColor(Color.BLACK);		
		p.setAlpha(170);
		// The canvas is already scaled, so the region stays in logical units.
		final Rect rc1 = new Rect(0, 0, w, 320);
		// do draw
		canvas.drawRect(rc1, p);		
	}
	
	/**
	 * Fighters with state 0 are skipped, and so are those starting right of 569 or ending left of
	 * -30. States 1 and 3 use the 85x70 dragonFly cells; every other state uses the 65x75
	 * enemyDeadAlias cells. The frame is 1-based, as in the other strips.
	 */
	private void drawTraps(Canvas canvas) {
		final LinkedList<FighterSprite> fighters = view.engine.fighters();
		for(FighterSprite fighter : fighters) {
			final int type = fighter.getState();
			if (type == 0)
				continue;
			if (fighter.getX() > 569
				|| fighter.getRight() < -30)
				continue;
			final int frame = fighter.getFrame() - 1;
			// source rect
			final int w0, h0;
			final Bitmap bitmap;
			if (type == 1
			    || type == 3) {
				w0 = 85;
				h0 = 70;
				bitmap = view.dragonFly;
			} else {
				w0 = 65;
				h0 = 75;
				bitmap = view.enemyDeadAlias;
			}
			final Rect r0 = new Rect(w0 * frame, 0,
					w0 * frame + w0, h0);
			final Rect r1 = new Rect(fighter.getX(), 
				fighter.getY(), fighter.getRight(), fighter.getBottom());
			// do draw
			GameView.drawBitmapRect(canvas, bitmap, r0, r1, null);
		}
		
	}

	/**
	 * Places one icon per remaining life from the right edge leftward. Icon i sits at 569 -
	 * lifeMarginX - lifeWidth*(i+1) - 6*i, so each extra life moves the next icon one icon width
	 * plus 6 further left.
	 */
	private void drawLives(Canvas canvas) {
		for(int i = 0; i < view.engine.getLives(); i++) {
			final int x = 569
				- Stage.lifeMarginX
				- Stage.lifeWidth * (i + 1)
				- i * 6;
			final int y = Stage.lifeY;
			// do draw
			GameView.drawBitmapAt(canvas, view.coin2, x, y, null);
		}
	}
	
	/**
	 * Setting false does not interrupt the current pass; the loop ends after it finishes drawing,
	 * sleeping and checking status.
	 */
	public void setRunning(boolean run) { 
		running = run; 
	}

	/**
	 * dialogGameOver makes sure the status-4 message is sent only once during this thread's life,
	 * even though the loop keeps running in that status.
	 */
	@Override
	public void run() {
		boolean dialogGameOver = false;
		while (running) {
			try {
				Canvas c = null;
				startTime = System.currentTimeMillis();
				try {
					// The engine is advanced only in statuses 1 and 4. In any other status the
					// loop still redraws the unchanged state, which is how the pause screen stays
					// on display.
					if(view.engine.gameStatus == 1 ||
					   view.engine.gameStatus == 4)
					 	view.engine.update();
					// If the surface cannot be locked, this returns null. The drawing below then
					// throws, the inner catch logs it, and finally skips posting because c is
					// still null.
					c = surfaceHolder.lockCanvas(null);					
					// Holding the holder's monitor keeps out other code that synchronizes on the
					// same holder while the frame is drawn.
					synchronized (surfaceHolder) {
						// draw background
						final Camera camera = view.engine.getCamera();
						final Stage stage = view.engine.getStage();
						final float stageTilt = stage.getTilt();
						final boolean doTilt = stage.isRotated();

						// Only this first layer can be tilted. The clip and the rotation about the
						// screen centre are in screen pixels, applied before scaling, and
						// restore() removes them before any later layer is drawn.
						c.save();
						
						if (doTilt) {
							c.clipRect(0, 0, ScreenScale.screenWidth,
									ScreenScale.screenHeight);
							c.rotate(stageTilt,
									ScreenScale.screenWidth / 2,
									ScreenScale.screenHeight / 2);							
						}

						// Maps the logical coordinates used by every draw call onto the screen.
						// Each save/restore block repeats it because restore() also removes the
						// scale.
						c.scale(ScreenScale.getScaleX(), ScreenScale.getScaleY());
						view.engine.backdropNear.draw(c, view.bgOne);
						c.restore();

						// The light is drawn before the translate so it stays fixed. The far
						// backdrop is then shifted by a fifth of the camera's vertical offset, so
						// it moves more slowly than the world layer.
						c.save();
						c.scale(ScreenScale.getScaleX(), ScreenScale.getScaleY());
						// draw light
						final SpawnTimer timer = view.engine.getSpawnTimer();
						// Frame 0 means no light. Frame n reads the 55x55 cell at (n-1)*55 and is
						// drawn into the timer's bounds.
						if(timer.getFrame() != 0) {
							final int f = timer.getFrame() - 1;
							final Rect rcSrc = new Rect(f * 55,
								0, f * 55 + 55,
								55);
							final Rect rcDst = timer.getBounds();
							GameView.drawBitmapRect(c, view.light, rcSrc, rcDst, null);
						}
						c.translate(0, -camera.getOffsetY() / 5);

						view.engine.backdropFar.draw(c, view.bgTwo);
						c.restore();
						
						// =================================================
						// scale 
						c.save();
						// World layer. Everything drawn until the restore below is shifted by the
						// full camera offset, so roads, the player, enemies, pickups and weapons
						// scroll together.
						c.scale(ScreenScale.getScaleX(), ScreenScale.getScaleY());

						// draw roads
						c.translate(0, -camera.getOffsetY());
						drawRoads(c);

						// draw attack
						{
							// A non-zero attack stage takes priority over the action frame. The
							// chosen frame is 1-based and is turned into a column index in each
							// branch.
							final AttackSprite sprite = view.engine.attackSprite;
							final int type = sprite.getAction();
						
							if (type != 0) {
								final Bitmap bitmap;
								final Rect src;
								int iframe;
								final boolean flipH;
								iframe = sprite.getAttackStage();
								if (iframe == 0) {
									iframe = sprite.getActionFrame();
								}
								// Frames 9..11 always use the run strip, whatever the action. For
								// example, frame 10 reads x 630..700.
								if(iframe >= 9
										&& iframe <= 11) {
									bitmap = view.roleRun;
									flipH = false;
									iframe--;
									src = new Rect(iframe * 70,
										0, iframe * 70 + 70,
										70);
								}
								else if (type == 1
										|| type == 6) {
									bitmap = view.roleRun;
									flipH = false;
									iframe--;
									src = new Rect(iframe * 70, 0, iframe * 70
											+ 70, 70);
								} else if (type == 5) {
									bitmap = view.roleRotate;
									flipH = true;
									iframe--;
									src = new Rect(iframe
											* 100, 0,
											iframe * 100
													+ 100,
											100);
								} else if (type == 4) {
									bitmap = view.roleHurt;
									flipH = false;
									iframe--;
									src = new Rect(
										iframe * 70, 0,
										iframe * 70
											+ 70,
											70);
								} else {
									bitmap = view.roleJump;
									flipH = false;
									iframe--;
									src = new Rect(iframe * 80, 0,
											         iframe * 80
												+ 80, 80);
								}

								Rect rc = sprite.getBounds();
								// Role mode 1 also forces the trail, so any action is drawn with
								// the five-copy shadow in that mode.
								final boolean isRevise = view.engine.getRoleMode() == 1;
								if (!flipH && !isRevise) {
									// do draw
									GameView.drawBitmapRect(c, bitmap, src, rc, null);
								}
								else {
									// draw shadowed
									drawShadowedRect(c, bitmap, src, rc);
								}
							}
						}
						// draw ninja swirl shape
						final AttackSprite sprite = view.engine.attackSprite;
						// The swirl is hidden while the sprite performs action 5. Its 80x80 cell
						// is centred on the sprite's bounds and then nudged 6 left and 8 up.
						// Bounds at (100,50) of size 70x70 give left 89 and top 37.
						final int status = view.engine.getStage().getWhirlFrame();
						if (status != 0 && sprite.getAction() != 5) {
							final int status0 = status - 1;
							final Rect r0 = new Rect(
							    status0 * 80, 0,
								status0 * 80 
								    + 80,
								80);
							final Rect r = sprite.getBounds();
							final int left = r.left
									+ (r.width() - 80)
									/ 2
									- 6;
							final int top = r.top
									+ (r.height() - 80)
									/ 2 - 8;
							final Rect r1 = new Rect(
									left, 
									top,
									left + 80,
									top	+ 80);
							// do draw
							GameView.drawBitmapRect(c, view.powerFire, r0, r1, null);
						}
						
						// draw enemies 
						drawEnemies(c);
						// draw trap fighters.
						drawTraps(c);

						// draw hitbox
						final Hitbox hitbox = view.engine.getHitbox();						
						// Hitbox kind n selects the 30x30 blood cell at (n-1)*30, stretched into
						// the hitbox bounds.
						if(hitbox.kind != 0) {
							final int anim = hitbox.kind - 1;
							final Rect r0 = new Rect(anim * 30,
									0, anim * 30 + 30,
									30);
							final Rect r1 = new Rect(hitbox.getX(), hitbox.getY(),
									hitbox.getRight(), hitbox.getBottom());
							// do draw
							GameView.drawBitmapRect(c, view.blood, r0, r1, null);
						}

						// draw pick ups ===========================
						drawPickups(c);
						// draw weapons ===========================
						drawWeapons(c);						
						// draw slide
						final SlideSprite slide = view.engine.getSlide();
						// Slide frame n selects the 480x180 cell at (n-1)*480, which is stretched
						// into the slide's bounds.
						if(slide.isActive()) {
							final int id = slide.getFrame() - 1;
							final Rect r0 = new Rect(id * 480, 0, 
								id * 480
								+ 480,
								180);
							// do draw
							GameView.drawBitmapRect(c, view.powerLine, r0, slide.getBounds(), null);
						}
						// Ends the camera shift, so the HUD below is drawn in fixed logical screen
						// positions.
						c.restore();						

						c.save();
						c.scale(ScreenScale.getScaleX(), ScreenScale.getScaleY());
						// draw pause button
						GameView.drawBitmapAt(c, view.btnPause, 
							stage.getLeft(3),
							stage.getTop(3), null);

						// draw joy stick
						{
							// draw base
							final Rect r0 = new Rect(), r1 = new Rect();
							{
								// Stage frame indexes are 1-based and pick 60x60 cells for the
								// first two buttons and 40x40 cells for the third. The third
								// button appears only while isDragonReady() is true.
								int iframe = stage.getFrameIndex(1) - 1;
								r0.set(iframe * 60, 0,
										iframe * 60
											+ 60,
										60);
								r1.set(stage.getLeft(1),
									stage.getTop(1),
									stage.getRight(1),
									stage.getBottom(1));

								// do draw
								GameView.drawBitmapRect(c, view.btnJump, r0, r1, null);
							}
							{
								// draw knob
								final int iframe = stage.getFrameIndex(2) - 1;
								r0.set(iframe * 60,
										0, iframe * 60
												+ 60,
										60);
								r1.set(stage.getLeft(2),
										stage.getTop(2),
										stage.getRight(2),
										stage.getBottom(2));
								// do draw
								GameView.drawBitmapRect(c, view.btnFire, r0, r1, null);
							}
							if (view.engine.isDragonReady()) {
								// draw dragon strike button
								final int iframe = stage.getFrameIndex(6) - 1;
								r0.set(iframe * 40,
										0, iframe * 40
												+ 40,
										40);
								r1.set(stage.getLeft(6),
										stage.getTop(6),
										stage.getRight(6),
										stage.getBottom(6));
								// do draw
								GameView.drawBitmapRect(c, view.btnDragon, r0, r1, null);
							}
						}
	
						// The counter panel is drawn first so that the digits from drawCounter,
						// placed relative to the same base point, land on top of it.
						final int baseX = view.engine.getStage().getX();
						final int baseY = view.engine.getStage().getY();
						
						// do draw
						GameView.drawBitmapAt(c, view.screenCounter, baseX, baseY, null);
						
						//================================================	
						// Draw distance number
						drawCounter(c, view.engine.getDistance());

						drawLives(c);
							
						// draw pause highlight ================================================
						if(stage != null && stage.isPauseBadgeShown()) {
							final int x = stage.getLeft(3) - 4;
							final int y = stage.getTop(3) - 4;
							// do draw
							GameView.drawBitmapAt(c, view.pauseInfo, x, y, null);
						}
					    // draw health bar ================================================
					    // frame: w:150,h:24
						final int left = stage.getScorePosition().x;
						final int top = stage.getScorePosition().y;
					    Rect rc1 = new Rect();
					    rc1.set(left, top, 
					        left + 150, top + 24);
					    // do draw
					    GameView.drawBitmapRect(c, view.powerBarTotal, null, rc1, null);
					    // power bar, max: 40
					    final int width = (int) (127 * (1.0f * view.engine.getPower() / 40));
					    rc1.set(left + 20, top + 9, 
					    	left + 20 + width, top + 9 + 6);
					    // do draw
					    GameView.drawBitmapRect(c, view.powerBarFill, null, rc1, null);
					    // draw "coin" icon
					    final Rect rcSrcCoinIcon = new Rect(),
					    	rcDstCoinIcon = new Rect();
					    // The coin icon is the first 40x40 cell of weaponCounter, at a fixed spot.
					    // Its count is drawn just to the right of it, starting at x 348.
					    rcSrcCoinIcon.set(0, 0, 40, 40);
					    rcDstCoinIcon.set(308, -2, 308 + 40, -2 + 40);
					    // do draw
					    GameView.drawBitmapRect(c, view.weaponCounter, rcSrcCoinIcon, rcDstCoinIcon, null);
					    // draw coin value
					    drawNumber(view.engine.getCoins(), c, 348, 9);
					    
					    // draw "distance" value
					    final int level = stage.getTextLevel();
					    if (level == 0) {
					    	// no animation
					    	view.scorePaint.setTextSize(16);					    	
					    }
					    else {
					    	final float fontSize = view.scorePaint.getTextSize();
						    final String text = new StringBuilder(
								Integer.toString(view.engine.getDistance())).append("m").toString();	
							final float inc; 
							switch(level) {
							case 1:
								inc = fontSize + 1;
								break;
							case 2:
								inc = fontSize + 2;
								break;
							case 3:
								inc = fontSize + 3;
								break;
							default:
								inc = fontSize;
							}
							view.scorePaint.setTextSize(inc);
							// The baseline is three times the rounded-up descent plus 32. A
							// descent of 4 puts the text at y 44, drawn at x 564 with the paint's
							// own alignment.
							final double height = Math.ceil(view.scorePaint.getFontMetrics().descent) * 3;
							final int top0 = (int) (height + 2) + 30;
							c.drawText(text, 564, top0, view.scorePaint);					    	
					    }
					    
					    // flash
					    if(stage.isFading()) {
					    	final int alpha = stage.getFadeAlpha();
					    	Paint p1 = new Paint();
					    	p1.setColor(Color.BLACK);
					    	p1.setAlpha(alpha);
					    	final int iframe = stage.getFlashIndex() - 1;
					    	final Rect rcSrc = 
					    		new Rect(iframe * 30, 0,
					    				 iframe * 30 + 30,
					    				 30);
					    	final int flashX = stage.getFlashPosition().x;
					    	final int flashY = stage.getFlashPosition().y;
					    	final Rect rcDst = new Rect(flashX, flashY,
					    			flashX + 30,
					    			flashY + 30);
					    	// then do draw
					    	GameView.drawBitmapRect(c, view.blood, rcSrc, rcDst, p1);
					    }					    
					    // Draw weapon ammo
				    	final Weapon weapon = view.engine.getWeapon();	
		    			
				    	// Hold state 1 shows the ammo hint. It uses the second 40-unit cell of
				    	// weaponCounter, while the coin icon uses the first, scaled to
				    	// Stage.ammoWidth x ammoHeight and followed by the ammo count.
				    	if (weapon.getHoldState() == 1) {
					    	final Rect rcSrcAmmo = new Rect();
					    	final Rect rcDstAmmo = new Rect();
					    	final int hintX = stage.getHintPosition().x;
					    	final int hintY = stage.getHintPosition().y;					    	
					    	rcSrcAmmo.set(40, 0, 
					    			40 * 2, 40);
					    	rcDstAmmo.set(hintX, hintY, 
					    			hintX + Stage.ammoWidth, hintY + Stage.ammoHeight);
					    	// do draw
					    	GameView.drawBitmapRect(c, view.weaponCounter, rcSrcAmmo, rcDstAmmo, null);
					    	drawNumber(weapon.ammo, c, hintX + Stage.ammoWidth, hintY + 11);
				    	}
					    // The power button is drawn only when the stage reports it ready and its
					    // shape is non-zero. Shape n picks the 130x130 cell at (n-1)*130.
					    final int devil_0 = stage.getPowerShape();
						if (stage.isPowerReady() 
								&& devil_0 != 0) {
							final Rect rcSrcDevil = new Rect();
							final Rect rcDstDevil = new Rect();
							final int iframe = devil_0 - 1;
							rcSrcDevil.set(iframe * 130, 0,
								iframe * 130 + 130,
								130);
							rcDstDevil.set(
								stage.getPowerLeft(), 
									stage.getPowerTop(),
								stage.getPowerRight(), 
									stage.getPowerBottom());
							// do draw Devil button
							GameView.drawBitmapRect(c, view.btnPower, rcSrcDevil, rcDstDevil, null);						    	
						}
						
						// draw skill call overlay
						final int skillShape = stage.getBlastShape();
						// Blast shape n picks the 180x120 cell at (n-1)*180 and stretches it over
						// the whole 569x320 area.
						if(skillShape != 0) {
							final int frame = skillShape - 1;
							final Rect rcSrc0 = new Rect(frame * 180, 
								0, frame * 180 + 180, 
									120);
							final Rect rcDst = new Rect(0, 0, 569,
								320);
							
							// do draw
							GameView.drawBitmapRect(c, view.scoreFrame, rcSrc0, rcDst, null);
						}						
					    
						// draw dark overlay 
						if (stage.isGameOver()) {
							// Fail progress is the overlay width, capped at 569. The role and the
							// again button are centred on w1-284, so they slide in with the
							// overlay and reach x 285 when it is full.
							int w1 = stage.getFailProgress();
							w1 = w1 > 569 ?
									569 : w1; 
							drawDarkOverlay(c, w1);
							// The three game-over bitmaps are loaded together on this thread the
							// first time this screen is drawn. The null check on againButton alone
							// guards all three.
							if (view.againButton == null) {
								view.againButton = GameView.loadGameOverBitmap(view);
								view.tapHint = view.loadBitmap(R.drawable.tap);
								view.roleFail = view.loadBitmap(R.drawable.role_fail);
							}
							final int centerX = w1 - 284;
							GameView.drawBitmapAt(c, view.roleFail, centerX 
								- view.roleFail.getWidth() / 2, 140, null);
							GameView.drawBitmapAt(c, view.againButton, centerX 
								- view.againButton.getWidth() / 2, 220, null);
							
							if(stage.isTapHintVisible()) {
								if (blinkCounter >= 15) {
									blinkCounter = 0;
								}
								else
									blinkCounter++;
								// The shared scorePaint's size and alignment are saved and put
								// back, so the distance text keeps its settings in later frames.
								if(blinkCounter <= 13) {
									final float size0 = view.scorePaint.getTextSize();
									final Paint.Align align0 = view.scorePaint.getTextAlign();
									view.scorePaint.setTextSize(20);
									view.scorePaint.setTextAlign(Paint.Align.LEFT);
									view.scorePaint.getFontMetrics();
									final int left0 = stage.
									    getLeft(7); 
									final int top0 = stage.getTop(7);
									GameView.drawBitmapAt(c, view.tapHint, left0, top0, null);
									view.scorePaint.setTextAlign(align0);
									view.scorePaint.setTextSize(size0);															
								}								
							}
						}
						// draw paused games
						if(view.engine.gameStatus == 2) {
							if(view.pauseTips == null)
								view.pauseTips = view.loadBitmap(R.drawable.pause_tips);
							drawDarkOverlay(c, 569);
						
						    GameView.drawBitmapAt(c, 
							view.pauseTips, 84, 
							40, null);
							// The previous typeface is restored after drawing, because GameView's
							// textPaint is shared.
							Typeface tFace = view.textPaint.getTypeface();
							// draw distance
							String distance = new StringBuilder(Integer.toString(view.engine.getDistance())).append("M").toString();							
							view.textPaint.setTypeface(view.font);
							view.textPaint.setTextSize(24);
							c.drawText(distance, 289, 135, view.textPaint);
							distance = Integer.toString(view.engine.getScore());
							c.drawText(distance, 289, 170, view.textPaint);
							view.textPaint.setTypeface(tFace);
						}
						else {
							// Outside the pause screen, the tips bitmap is released and cleared so
							// the next pause reloads it. The isRecycled check keeps an already
							// released bitmap from being released again.
							if(view.pauseTips != null && !view.pauseTips.isRecycled()) {
								GameView.releaseBitmap(view.pauseTips);
								view.pauseTips = null;
							}
						}
						
						// reverse scaling
						c.restore();
					}
				} catch (Exception e) {
					// Any failure in update or drawing is only logged. The finally block still
					// posts a locked canvas, so the surface is never left locked.
					Log.d("", "Error at 'run' method", e);
				} finally {
					if (c != null) {
						surfaceHolder.unlockCanvasAndPost(c);
					}
				}
				// Pads each pass to 35 ms, about 28 frames a second. A 12 ms pass sleeps 23 ms,
				// and a pass over 35 ms does not sleep.
				final long time = System.currentTimeMillis() - startTime;
				if (time < 35L) {
					Thread.sleep(35L - time);
				}
				// check failure
				if(view.engine.gameStatus == 3) {
					Message msg = new Message();
					Bundle data = new Bundle();
					data.putInt("gameStatus", view.engine.gameStatus);
					msg.setData(data);
					handler.sendMessage(msg);
					running = false;
				}
				else if(view.engine.gameStatus == 4
						&& !dialogGameOver) {
					dialogGameOver = true;
					Message msg = new Message();
					Bundle data = new Bundle();
					data.putInt("gameStatus", view.engine.gameStatus);
					msg.setData(data);
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				// Also catches an interrupted sleep or a handler failure. The loop carries on as
				// long as running is still true.
				Log.d("", "Error at 'run' method", e);
			}
		}
	}
	
	 // draw number[0, 999999]
	 private void drawNumber(int number, Canvas c, int left, int top) {
		 boolean flag = false;
		 final int w0 = 14;
		 int[] digits = {number % 10, (number / 10) % 10, (number / 100) % 10, 
				 (number / 1000) % 10, (number / 10000) % 10, (number / 100000) % 10 };
		 final Rect srcRect = new Rect();
		 final Rect dstRect = new Rect();		
		
		 srcRect.set(140, 0, 140 + w0, 17);
		 dstRect.set(left, top, left + w0, top + 17);
		 // draw icon
		 GameView.drawBitmapRect(c, view.numbersSmall, srcRect, dstRect, null);
		 
		 left += 5;
		 for(int i = digits.length - 1; i >= 0; i--) {
			 // A digit is drawn if it is the units place, if it is non-zero, or if a higher digit
			 // was already drawn; flag keeps inner zeros such as the 0 in 305.
			 if (!(i > 0 && digits[i] == 0) || flag) {
				flag = true;
				final int i0 = digits[i] * w0;
				srcRect.set(i0, 0, i0 + w0, 17);
				left += w0;
				dstRect.set(left, top, left + w0, top + 17);
				// do draw
				GameView.drawBitmapRect(c, view.numbersSmall, srcRect, dstRect, null);
			}
		 }
	 }
}
