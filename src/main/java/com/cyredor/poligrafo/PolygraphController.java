package com.cyredor.poligrafo;

import android.app.Activity;
import android.util.Log;

import polygraph.FrameListener;
import polygraph.SoundPlayer;

import java.text.DecimalFormat;
import java.util.Random;

/**
 * Motor lógico del polígrafo.
 *
 * Implementa la máquina de estados del polígrafo: espera de la lectura dactilar, encendido,
 * activación de las agujas, análisis de datos, resultado (verdad/mentira) y espera de
 * confirmación del usuario.
 *
 * Invocada en cada cuadro a través de {@link FrameListener#onFrame(float)}.
 */
public class PolygraphController implements FrameListener {

	/**
	 * Formato numérico de tres dígitos.
	 */
	static DecimalFormat digitFormat = new DecimalFormat("000");

	/**
	 * Instante (en milisegundos de sistema) en que se procesó el último cuadro.
	 */
	long frameTime;
	/**
	 * Instante del último cambio de estado.
	 */
	long stateStartMillis;
	/**
	 * Instante de la última marca de un segundo.
	 */
	long lastSecondMark;
	/**
	 * Contador de cuadros procesados.
	 */
	long frameCount = 0;

	/**
	 * Estado actual de la máquina de etapas.
	 */
	int currentState = 0;
	/**
	 * Estado destino de la transición pendiente.
	 */
	int nextState = 1;
	/**
	 * Indica si el estado ya cambió durante el último ciclo.
	 */
	boolean stateChanged;
	/**
	 * Sin uso.
	 */
	boolean unusedFlagX = false;
	/**
	 * Sin uso.
	 */
	boolean unusedFlagY = false;

	/**
	 * Sin uso.
	 */
	float unusedLevel = 0;
	/**
	 * Indica si la UI autorizó el salto al siguiente ciclo.
	 */
	boolean continueRequested = false;
	/**
	 * Resultado final del análisis del ciclo actual.
	 */
	boolean resultPositive;
	/**
	 * Cantidad de ciclos completados en el estado CINCO.
	 */
	int cycleCount = 0;
	/**
	 * Referencia a la vista actual del polígrafo.
	 */
	PoligrafoView view;

	/**
	 * Referencia al activity host, usado para mostrar el botón de continuar.
	 */
	private Activity activity;
	/**
	 * Mensaje de estado para depuración.
	 */
	String statusMessage;
	/**
	 * Último mensaje de estado logueado.
	 */
	String lastLogMessage;
	/**
	 * Generador de números aleatorios para los valores de las agujas.
	 */
	Random random;

	/**
	 * Referencia al reproductor de sonidos del activity.
	 */
	private SoundPlayer soundPlayer;
	/**
	 * @param activity Activity host utilizado para callbacks de UI
	 */
	public PolygraphController(Activity activity) {
		random = new Random();
		this.activity = activity;
		stateStartMillis = System.currentTimeMillis();
		statusMessage = "";
	}
	/**
	 * Returns true at most once per requestContinue call, because reading the flag also clears it.
	 * One button press therefore moves state 12 on only once.
	 */
	private boolean consumeContinueRequest() {
		if (continueRequested) {
			continueRequested = false;
			return true;
		}
		return false;
	}
	/**
	 * Evalúa el estado actual y decide el siguiente estado.
	 */
	private void runStateMachine() {
		if (currentState == 1) {
			statusMessage = "Estado UNO. Esperando poligrafo no nulo ... -> deltatime=" + elapsedMillis();

			if (view != null && view.needlesReady()) {
				nextState = 2;
			} else {
				nextState = 1;
			}
		}
		if (currentState == 2) {
			statusMessage = "Estado DOS. Esperando dedo en lector dactilar ... -> deltatime=" + elapsedMillis();
			// stateChanged is true only on the first frame after a state is entered. This branch
			// does the entry setup, and the exit tests run from the next frame on.
			if (stateChanged) {
				// State 2 is entered from states 1, 10 and 12. Releasing the needles and hiding
				// the result mask here starts every scan from a cleared display.
				view.releaseNeedles();
				view.setShowMascaraResultado(false);
			} else {
				if (view.isDactilarEncendido()) {
					nextState = 3;
				} else {
					nextState = 2;
				}
			}
		}

		if (currentState == 3) {
			statusMessage = "Estado TRES. PowerUp polígrafo ... -> deltatime=" + elapsedMillis();
			if (stateChanged) {
				if (soundPlayer!= null) {
					view.setLed_display(PoligrafoView.DisplayMode.modeOff);
					soundPlayer.playPowerupSound();
					view.setEncendido(true);
					soundPlayer.loadNoise();
				}
			} else {
				if (view.isDactilarEncendido()) {
					// elapsedMillis counts from the frame that entered the state. The power-up
					// therefore needs the finger held for at least 2000 ms, and lifting it earlier
					// aborts to state 9.
					if (elapsedMillis() < 2000) {
						nextState = 3;
					} else {
						nextState = 4;
					}
				} else {
					nextState = 9;
				}
			}
		}

		if (currentState == 4) {
			statusMessage = "Estado CUATRO. Activado durante 10sg ... -> deltatime=" + elapsedMillis();
			if (stateChanged) {
				// The outcome is drawn once per scan. Every redraw in state 5 reuses it, and the
				// cycle counter starts from zero here.
				cycleCount = 0;
				configureChannels(true);
				view.activateNeedles();
				if (soundPlayer!=null) soundPlayer.loadStrongNoise();
				randomizeOutcome();
			} else {
				if (view.isDactilarEncendido()) {
					if (elapsedMillis() < 3000) {
						nextState = 4;
					} else {
						nextState = 5;
					}
				} else {
					nextState = 9;
				}
			}
		}
		if (currentState == 5) {
			statusMessage = "Estado CINCO. Activado durante 10sg ... -> deltatime=" + elapsedMillis();
			if (stateChanged) {
				configureChannels(resultPositive);
			} else {
				if (view.isDactilarEncendido()) {
					if (elapsedMillis() < 500) {
						nextState = 5;
					} else {
						// Each pass waits 500 ms and cycleCount runs from 0 to 10. That gives 11
						// waits of 500 ms, about 5.5 s in state 5, before state 6.
						if (cycleCount<10) {
							cycleCount++;
							configureChannels(resultPositive);
							// This restarts elapsedMillis without changing state. stateChanged
							// stays false, so the entry branch does not run again.
							resetStateTimer();
							nextState = 5;
						} else {
							nextState = 6;
						}
					}
				} else {
					nextState = 9;
				}
			}
		}
		if (currentState == 6) {
			statusMessage = "Estado SEIS. Activado durante 10sg ... -> deltatime=" + elapsedMillis();
			if (stateChanged) {
				view.releaseNeedles();
				if (soundPlayer!=null) soundPlayer.stopStrongNoise();
			} else {
				if (elapsedMillis() < 1500) {
					nextState = 6;
				} else {
					// Power-off happens on the exit frame, not on entry. The display stays lit for
					// the 1500 ms after the needles are released.
					view.setEncendido(false);
					if (soundPlayer!=null) soundPlayer.stopNoise();
					nextState = 7;
				}
			}
		}
		if (currentState == 7) {
			statusMessage = "Estado SIETE. Analizando datos ... -> deltatime=" + elapsedMillis();
			if (stateChanged) {
				if (soundPlayer!=null) soundPlayer.playAnalyzingSound();
			} else {
				if (elapsedMillis() < 2500) {
					nextState = 7;
				} else {
					nextState = 8;
				}
			}
		}
		if (currentState == 8) {
			statusMessage = "Estado OCHO. Activado durante 10sg ... -> deltatime=" + elapsedMillis();
			if (stateChanged) {
				view.setShowMascaraResultado(true);
				if (resultPositive) {
					view.setLed_display(PoligrafoView.DisplayMode.modeTrue);
					if (soundPlayer!=null) soundPlayer.playTrueSound();
				} else {
					view.setLed_display(PoligrafoView.DisplayMode.modeLie);
					if (soundPlayer!=null) soundPlayer.playFalseSound();
				}
				view.postInvalidate();
			} else {
				if (view.isDactilarEncendido()) {
					nextState = 8;
				} else {
					// The result stays on screen while the finger is held, and lifting it starts
					// the 2000 ms pause of state 11.
					nextState = 11;
				}
			}
		}


		if (currentState == 11) {
			statusMessage = "Estado ONCE. Pausa para publicidad ... -> deltatime=" + elapsedMillis();

			if (elapsedMillis() < 2000) {
				nextState = 11;
			} else {
				nextState = 12;
			}
		}
		if (currentState == 12) {
			statusMessage = "Estado DOCE. Esperando pulsar botón continuar ... -> deltatime=" + elapsedMillis();
			if (stateChanged) {
				if (activity!=null) {
					// Posts the call to the UI thread. The cast requires the host activity to be a
					// MainActivity.
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							((MainActivity) activity).showContinueButton(true);
						}
					});
				}
			}
			// This is checked on every frame, including the entry frame, so a request already
			// pending is consumed at once.
			if (consumeContinueRequest()) {
				nextState = 2;
			} else {
				nextState = 12;
			}
		}

		if (currentState == 9) {
			statusMessage = "Estado NUEVE. Escaneo abortado ... -> deltatime=" + elapsedMillis();
			if (stateChanged) {
				// States 3, 4 and 5 land here when the finger is lifted. The aborted display is
				// shown for 1500 ms before state 10.
				view.releaseNeedles();
				if (soundPlayer!=null) soundPlayer.stopStrongNoise();
				view.setLed_display(PoligrafoView.DisplayMode.modeAborted);
				if (soundPlayer!=null) soundPlayer.playErrorSound();
				view.postInvalidate();
			} else {
				if (elapsedMillis() < 1500) {
					nextState = 9;
				} else {
					nextState = 10;
				}
			}
		}
		if (currentState == 10) {
			statusMessage = "Estado DIEZ. Esperando que no esté presionado detector dactilar ... -> deltatime=" + elapsedMillis();
			if (stateChanged) {
				view.setEncendido(false);
				if (soundPlayer!=null) soundPlayer.stopNoise();
			} else {
				if (view.isDactilarEncendido()) {
					nextState = 10;
				} else {
					// The finger must be off before re-arming. Otherwise a finger left on the
					// reader from the aborted scan would start a new one at once.
					nextState = 2;
				}
			}
		}

	}
	/**
	 * Callback del game loop. Procesa un cuadro y avanza la máquina de estados.
	 *
	 * @param elapsed Milisegundos desde el cuadro anterior, que se reenvían a la vista
	 */
	@Override
	public void onFrame(float elapsed) {
		if (view!= null) {
			view.onFrame(elapsed);
		}

		runStateMachine();

		Log.i("Game", lastLogMessage = statusMessage);
		// On the first frame currentState is 0, so no branch matches and the move to the initial
		// nextState 1 happens here. The timer restarts only on a real change.
		if (currentState != nextState) {
			stateChanged = true;
			stateStartMillis = System.currentTimeMillis();
		} else {
			stateChanged = false;
		}
		currentState = nextState;

		frameTime = System.currentTimeMillis();
		// lastSecondMark starts at 0, so the first frame sets it. After that it advances at most
		// once per second.
		if (frameTime - lastSecondMark >= 1000) {
			lastSecondMark = frameTime;
		}
		frameCount++;
	}

	/**
	 * @param view Vista del polígrafo a la que se propagan los datos de las agujas
	 */
	public void setView(PoligrafoView view) {
		this.view = view;
	}
	/**
	 * Configura los valores de las tres agujas según el resultado del ciclo.
	 *
	 * @param positiva resultado del ciclo
	 */
	void configureChannels(boolean positiva) {
		// Requires view to be set. Every call draws fresh random values, so each redraw in state 5
		// moves the needles.
		if (positiva) {
			view.setNeedleBiasMode(0, randomInRange(0, 2));
			view.setNeedleOscillationMode(0, randomInRange(3, 3));
			view.setNeedleOscillationDelayMs(0, randomInRange(1000, 1500));
			view.setNeedleSmoothingFactor(0, 0.1f);

			view.setNeedleBiasMode(1, 2 );
			view.setNeedleBiasPeriodMs(1, randomInRange(2000, 2500));
			view.setNeedleSmoothingFactor(1, 0.2f);

			view.setNeedleOscillationMode(2, randomInRange(2, 2));
			view.setNeedleBiasMode(2, randomInRange(2, 3));
			view.setNeedleSmoothingFactor(2, 0.1f);
		} else {
			view.setNeedleBiasMode(0, randomInRange(2, 4));
			view.setNeedleOscillationMode(0, randomInRange(3, 4));
			view.setNeedleOscillationDelayMs(0, randomInRange(500, 1000));
			view.setNeedleSmoothingFactor(0, 0.1f);

			view.setNeedleBiasMode(1, randomInRange(2, 4));
			// El valor aleatorio se consume pero se usa un periodo de sesgo fijo
			randomInRange(750, 1000);
			view.setNeedleBiasPeriodMs(1, 1000);
			view.setNeedleSmoothingFactor(1, 0.4f);

			// El valor aleatorio se consume pero se usa un modo de oscilación fijo
			randomInRange(3, 4);
			view.setNeedleOscillationMode(2, 3);
			view.setNeedleBiasMode(2, randomInRange(3, 4));
			view.setNeedleSmoothingFactor(2, 0.1f);
		}

	}

	/**
	 * Genera el resultado del ciclo (POSITIVO o NEGATIVO) con probabilidad uniforme.
	 */
	void randomizeOutcome() {
		if (random.nextFloat()<0.5f)
		{
			resultPositive = true;
		}
		else
			resultPositive = false;
	}

	/**
	 * @return Tiempo en milisegundos transcurrido desde el último cambio de estado
	 */
	long elapsedMillis() {
		return System.currentTimeMillis() - stateStartMillis;
	}

	/**
	 * @param min Límite inferior inclusivo
	 * @param max Límite superior inclusivo
	 * @return entero aleatorio uniformemente distribuido en [min, max]
	 */
	int randomInRange(int min, int max) {
		// Both bounds are inclusive, so randomInRange(3, 3) always gives 3. If max is less than
		// min, the bound passed to nextInt is not positive and nextInt throws
		// IllegalArgumentException.
		return min + random.nextInt(max - min + 1);
	}

	/** Reproduce el pitido del reproductor de sonidos, si existe. */
	public void playBeep() {
		if (soundPlayer != null) {
			soundPlayer.playGaussMeterBeep();
		}
	}

	/** Reinicia el cronómetro de etapa con el instante actual. */
	void resetStateTimer() {
		stateStartMillis = System.currentTimeMillis();
	}

	/** Señaliza que se activó el botón "Continuar". */
	public void requestContinue() {
		continueRequested = true;
	}
	public void setSoundPlayer(SoundPlayer soundPlayer) {
		this.soundPlayer = soundPlayer;
	}
}
